// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private List<NBTBase> list = new ArrayList<>();
    /** The element type id; 0 while nothing was added. */
    private byte type = 0;

    public byte getTypeId() {
        return 9;
    }

    /**
     * Accepts any type; the server warns and skips a tag unlike the list's type.
     */
    public void add(NBTBase tag) {
        if (type == 0) {
            type = tag.getTypeId();
        }
        list.add(tag);
    }

    public NBTBase get(int i) {
        return list.get(i);
    }

    public double getDouble(int i) {
        // Throws on a bad index and takes any number; the server gives 0 unless the index holds a
        // double tag.
        return ((Number) list.get(i).value()).doubleValue();
    }

    public float getFloat(int i) {
        return ((Number) list.get(i).value()).floatValue();
    }

    public int size() {
        return list.size();
    }

    public NBTBase clone() {
        NBTTagList copy = new NBTTagList();
        copy.type = type;
        for (NBTBase tag : list) {
            copy.list.add(tag.clone());
        }
        return copy;
    }

    Object value() {
        return list;
    }

    void write(DataOutput out) throws IOException {
        // Elements put straight into the backing list may leave type unset: the first element tells it.
        out.writeByte(list.isEmpty() ? type : list.get(0).getTypeId());
        out.writeInt(list.size());
        for (NBTBase tag : list) {
            tag.write(out);
        }
    }

    void load(DataInput in, int depth, NBTReadLimiter limiter) throws IOException {
        if (depth > 512) {
            throw new RuntimeException("NBT tag nested deeper than 512");
        }
        limiter.a(8);
        type = in.readByte();
        int n = in.readInt();
        list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            NBTBase tag = createTag(type);
            tag.load(in, depth + 1, limiter);
            list.add(tag);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            sb.append(i == 0 ? "" : ",").append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
