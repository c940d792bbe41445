/*
 * Exercises NBTUtilsImpl_all on real server tags. Scalars round-trip through keyed setValue and
 * getValue, and maps and lists become nested compounds and lists whose returned values are live.
 * deepCopy yields a copy whose edits stay apart from the original, and a compound survives a trip
 * through serialize and deserialize.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class NBTUtilsImpl_allTest {

    static {
        StandIn.start();
    }

    private final NBTUtilsImpl_all nbt = new NBTUtilsImpl_all();

    @Test
    void valuesRoundTrip() {
        Object tag = nbt.newNBTTagCompound();
        // One boxed value for each scalar kind, plus a byte array and an int array.
        Object[] values = {(byte) 1, (short) 2, 3, 4F, 5D, "s", new byte[]{6}, new int[]{7}};
        for (int i = 0; i < values.length; i++) {
            nbt.setValue(tag, "k" + i, values[i]);
        }
        for (int i = 0; i < values.length; i++) {
            // One-element arrays let a single assertion compare boxed scalars with equals and the
            // two arrays by content.
            assertArrayEquals(new Object[]{values[i]}, new Object[]{nbt.getValue(tag, "k" + i)});
        }
        // A dotted key is a single entry, and a long value gets a long tag.
        nbt.setValue(tag, "icon.uid", 1234567890123L);
        assertEquals(Long.valueOf(1234567890123L), nbt.getValue(tag, "icon.uid"));
        // true is stored and read back as the byte 1.
        nbt.setValue(tag, "Unbreakable", true);
        assertEquals(Byte.valueOf((byte) 1), nbt.getValue(tag, "Unbreakable"));
        // The two-argument setValue changes the int tag under k2 in place.
        nbt.setValue(nbt.get(tag, "k2"), 8);
        assertEquals(Integer.valueOf(8), nbt.getValue(tag, "k2"));
    }

    @Test
    void listsAndCompounds() {
        Map<String, Object> sub = new LinkedHashMap<>();
        sub.put("n", 1);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", "x");
        map.put("lore", Arrays.asList("a", "b"));
        map.put("sub", sub);
        Object tag = nbt.fromValue(map);
        List lore = nbt.getValue(nbt.get(tag, "lore"));
        // The list returned by getValue is the tag's live list, so the added string appears at
        // index 2.
        lore.add(nbt.createNBTTagString("c"));
        assertEquals("c", nbt.getValue(((List) nbt.getValue(nbt.get(tag, "lore"))).get(2)));
        assertEquals(Integer.valueOf(1), nbt.getValue(nbt.get(tag, "sub"), "n"));
        Object display = nbt.getOrCreateNBTTagCompound(tag, "display");
        assertSame(display, nbt.getOrCreateNBTTagCompound(tag, "display"));
        // name, lore, sub and the new display make four entries.
        assertEquals(4, nbt.size(tag));
        Object copy = nbt.deepCopy(tag);
        assertEquals(tag, copy);
        // Removing the name and clearing the lore of the copy must leave the original with four
        // entries and three lore elements.
        nbt.remove(copy, "name");
        ((List) nbt.getValue(nbt.get(copy, "lore"))).clear();
        assertEquals(3, nbt.size(copy));
        assertEquals(4, nbt.size(tag));
        assertEquals(3, ((List) nbt.getValue(nbt.get(tag, "lore"))).size());
    }

    @Test
    void serializeAndText() throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", (short) 1);
        map.put("Count", (byte) 1);
        Object tag = nbt.fromValue(map);
        // The text form marks types with suffixes: s for short and b for byte.
        assertEquals("{id:1s,Count:1b}", nbt.toJsonStringForRawMessage(tag));
        nbt.setValue(tag, "uid", 5L);
        Object list = nbt.newNBTTagList();
        // An empty list has no element to set its type, so the type is set by hand.
        nbt.setNBTTagListType(list, (byte) 8);
        nbt.set(tag, "empty", list);
        nbt.setValue(tag, "lore", Arrays.asList("a", "b"));
        Object back = nbt.deserialize(nbt.serialize(tag));
        // Equality after the byte round trip covers the long, the typed empty list and the string
        // list.
        assertEquals(tag, back);
        assertNotEquals(tag, nbt.newNBTTagCompound());
        assertEquals(Long.valueOf(5L), nbt.getValue(back, "uid"));
        assertEquals(String.valueOf(tag), String.valueOf(back));
    }
}
