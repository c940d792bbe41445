// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/** A tag of the binary NBT form: its type id, its payload on a stream, its bracketed text form. */
public abstract class NBTBase {

    public abstract byte getTypeId();

    public abstract NBTBase clone();

    /** The held value (a boxed scalar, an array, the list or the map), used for equality and numbers. */
    abstract Object value();

    abstract void write(DataOutput out) throws IOException;

    abstract void load(DataInput in, int depth, NBTReadLimiter limiter) throws IOException;

    static NBTBase createTag(byte type) {
        switch (type) {
            case 1: return new NBTTagByte();
            case 2: return new NBTTagShort();
            case 3: return new NBTTagInt();
            case 4: return new NBTTagLong();
            case 5: return new NBTTagFloat();
            case 6: return new NBTTagDouble();
            case 7: return new NBTTagByteArray();
            case 8: return new NBTTagString();
            case 9: return new NBTTagList();
            case 10: return new NBTTagCompound();
            case 11: return new NBTTagIntArray();
            // Unknown types throw here, unlike the server's createTag, which returns null for
            // them.
            default: throw new IllegalArgumentException("Unknown NBT tag type " + type);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.deepEquals(value(), ((NBTBase) o).value());
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[]{value()});
    }
}
