/*
 * Checks ItemStackUtilsImpl_all's unbreakable flag on a craft-backed sword through setting and
 * clearing. It then reads a plain Bukkit sword that has only a display name: not unbreakable,
 * repair cost 0, no lore, and a compound with id, count, damage and the name.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvanor.utils.java.reflect.ReflectUtils;

import lol.clann.minecraft.springboot.api.model.reflect.FieldInvoker;
import lol.clann.minecraft.springboot.bukkit.utils.CraftClasses;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class ItemStackUtilsImpl_allTest {

    static {
        // Runs when the class loads, before any test touches item or NBT classes.
        StandIn.start();
    }

    @Test
    void unbreakable() throws Exception {
        ItemStackUtilsImpl_all items = new ItemStackUtilsImpl_all();
        // Dependencies are set directly on the utility's fields instead of through Spring.
        items.nbtUtils = new NBTUtilsImpl_all();
        // Handle to CraftItemStack's handle field, the server item behind a craft copy.
        items.handle = new FieldInvoker(ReflectUtils.getField(CraftClasses.getCraftItemStack(), "handle"));
        // asCraftCopy yields a CraftItemStack, so the flag is set on its server item.
        ItemStack item = CraftItemStack.asCraftCopy(new ItemStack(Material.DIAMOND_SWORD));
        assertFalse(items.isUnbreakable(item));
        items.setUnbreakable(item, true);
        assertTrue(items.isUnbreakable(item));
        items.setUnbreakable(item, false);
        assertFalse(items.isUnbreakable(item));

        // a plain Bukkit item, not a craft item
        ItemStack plain = new ItemStack(Material.DIAMOND_SWORD);
        // The meta is edited and set back, since it is a separate object from the item.
        ItemMeta meta = plain.getItemMeta();
        meta.setDisplayName("Blade");
        plain.setItemMeta(meta);
        assertFalse(items.isUnbreakable(plain));
        assertEquals(0, items.getRepairCost(plain));
        assertNull(items.getLore(plain));
        // The compound names the item by its Bukkit material name and carries the display name
        // under tag.display.Name.
        assertEquals("{id:\"DIAMOND_SWORD\",Count:1b,Damage:0s,tag:{display:{Name:\"Blade\"}}}", items.toNBTTagCompound(plain).toString());
    }
}
