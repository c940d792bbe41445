// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagIntArray extends NBTBase {
    private int[] data = new int[0];

    public NBTTagIntArray() {
    }

    public NBTTagIntArray(int[] data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 11;
    }

    public NBTBase clone() {
        return new NBTTagIntArray(data.clone());
    }

    Object value() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) {
            out.writeInt(v);
        }
    }

    void load(DataInput in, int depth, NBTReadLimiter limiter) throws IOException {
        limiter.a(192);
        int n = in.readInt();
        limiter.a(32L * n);
        data = new int[n];
        for (int i = 0; i < n; i++) {
            data[i] = in.readInt();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) {
            sb.append(i == 0 ? "" : ",").append(data[i]);
        }
        return sb.append(']').toString();
    }
}
