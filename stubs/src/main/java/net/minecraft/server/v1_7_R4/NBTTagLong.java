// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagLong extends NBTBase {
    private long data;

    public NBTTagLong() {
    }

    public NBTTagLong(long data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 4;
    }

    public NBTBase clone() {
        return new NBTTagLong(data);
    }

    Object value() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeLong(data);
    }

    void load(DataInput in, int depth, NBTReadLimiter limiter) throws IOException {
        limiter.a(128);
        data = in.readLong();
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
