// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByteArray extends NBTBase {
    private byte[] data = new byte[0];

    public NBTTagByteArray() {
    }

    public NBTTagByteArray(byte[] data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 7;
    }

    public NBTBase clone() {
        return new NBTTagByteArray(data.clone());
    }

    Object value() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }

    void load(DataInput in, int depth, NBTReadLimiter limiter) throws IOException {
        limiter.a(192);
        int n = in.readInt();
        limiter.a(8L * n);
        data = new byte[n];
        in.readFully(data);
    }

    @Override
    public String toString() {
        // The server prints only the length, as [n bytes]; this prints each byte.
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) {
            sb.append(i == 0 ? "" : ",").append(data[i]).append('b');
        }
        return sb.append(']').toString();
    }
}
