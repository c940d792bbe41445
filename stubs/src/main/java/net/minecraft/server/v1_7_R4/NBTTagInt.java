// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagInt extends NBTBase {
    private int data;

    public NBTTagInt() {
    }

    public NBTTagInt(int data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 3;
    }

    public NBTBase clone() {
        return new NBTTagInt(data);
    }

    Object value() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeInt(data);
    }

    void load(DataInput in, int depth, NBTReadLimiter limiter) throws IOException {
        limiter.a(96);
        data = in.readInt();
    }

    @Override
    public String toString() {
        return data + "";
    }
}
