// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagDouble extends NBTBase {
    private double data;

    public NBTTagDouble() {
    }

    public NBTTagDouble(double data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 6;
    }

    public NBTBase clone() {
        return new NBTTagDouble(data);
    }

    Object value() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeDouble(data);
    }

    void load(DataInput in, int depth, NBTReadLimiter limiter) throws IOException {
        limiter.a(128);
        data = in.readDouble();
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
