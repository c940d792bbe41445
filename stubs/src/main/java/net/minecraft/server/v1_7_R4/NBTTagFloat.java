// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagFloat extends NBTBase {
    private float data;

    public NBTTagFloat() {
    }

    public NBTTagFloat(float data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 5;
    }

    public NBTBase clone() {
        return new NBTTagFloat(data);
    }

    Object value() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeFloat(data);
    }

    void load(DataInput in, int depth, NBTReadLimiter limiter) throws IOException {
        limiter.a(96);
        data = in.readFloat();
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
