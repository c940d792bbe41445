// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByte extends NBTBase {
    private byte data;

    public NBTTagByte() {
    }

    public NBTTagByte(byte data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 1;
    }

    public NBTBase clone() {
        return new NBTTagByte(data);
    }

    Object value() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeByte(data);
    }

    void load(DataInput in, int depth, NBTReadLimiter limiter) throws IOException {
        limiter.a(72);
        data = in.readByte();
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
