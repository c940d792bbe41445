// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase {
    /**
     * Keeps insertion order for write and toString; the server's HashMap does not.
     */
    private Map<String, NBTBase> map = new LinkedHashMap<>();

    public byte getTypeId() {
        return 10;
    }

    public Set<String> c() {
        return map.keySet();
    }

    public void set(String key, NBTBase tag) {
        map.put(key, tag);
    }

    public void setByte(String key, byte v) {
        set(key, new NBTTagByte(v));
    }

    public void setShort(String key, short v) {
        set(key, new NBTTagShort(v));
    }

    public void setInt(String key, int v) {
        set(key, new NBTTagInt(v));
    }

    public void setLong(String key, long v) {
        set(key, new NBTTagLong(v));
    }

    public void setFloat(String key, float v) {
        set(key, new NBTTagFloat(v));
    }

    public void setDouble(String key, double v) {
        set(key, new NBTTagDouble(v));
    }

    public void setString(String key, String v) {
        set(key, new NBTTagString(v));
    }

    public NBTBase get(String key) {
        return map.get(key);
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    /**
     * Exact id only; the server also accepts 99 as any numeric type, which here never matches.
     */
    public boolean hasKeyOfType(String key, int type) {
        NBTBase tag = map.get(key);
        return tag != null && tag.getTypeId() == type;
    }

    /**
     * A non-number gives 0 here, where the server throws.
     */
    private Number number(String key) {
        NBTBase tag = map.get(key);
        return tag != null && tag.value() instanceof Number ? (Number) tag.value() : 0;
    }

    public byte getByte(String key) {
        return number(key).byteValue();
    }

    public short getShort(String key) {
        return number(key).shortValue();
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public double getDouble(String key) {
        return number(key).doubleValue();
    }

    public String getString(String key) {
        NBTBase tag = map.get(key);
        return tag instanceof NBTTagString ? (String) tag.value() : "";
    }

    /** The compound under key, or a new empty one (not added) when there is none. */
    public NBTTagCompound getCompound(String key) {
        NBTBase tag = map.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /** The list under key, or a new empty one (not added) when there is none. */
    public NBTTagList getList(String key) {
        // The server's getList takes an element type id too and gives an empty list on a mismatch;
        // no such check here.
        NBTBase tag = map.get(key);
        return tag instanceof NBTTagList ? (NBTTagList) tag : new NBTTagList();
    }

    public void remove(String key) {
        map.remove(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public NBTBase clone() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : map.entrySet()) {
            copy.map.put(e.getKey(), e.getValue().clone());
        }
        return copy;
    }

    Object value() {
        return map;
    }

    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : map.entrySet()) {
            out.writeByte(e.getValue().getTypeId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    void load(DataInput in, int depth, NBTReadLimiter limiter) throws IOException {
        if (depth > 512) {
            throw new RuntimeException("NBT tag nested deeper than 512");
        }
        map = new LinkedHashMap<>();
        for (byte type; (type = in.readByte()) != 0; ) {
            String key = in.readUTF();
            limiter.a(224 + 16L * key.length());
            NBTBase tag = createTag(type);
            tag.load(in, depth + 1, limiter);
            map.put(key, tag);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : map.entrySet()) {
            String key = e.getKey();
            sb.append(sb.length() == 1 ? "" : ",").append(key.matches("[A-Za-z0-9._+-]+") ? key : NBTTagString.quote(key)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
