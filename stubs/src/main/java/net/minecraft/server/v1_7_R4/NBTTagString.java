// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase {
    private String data = "";

    public NBTTagString() {
    }

    public NBTTagString(String data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 8;
    }

    public NBTBase clone() {
        return new NBTTagString(data);
    }

    Object value() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeUTF(data);
    }

    void load(DataInput in, int depth, NBTReadLimiter limiter) throws IOException {
        limiter.a(288);
        data = in.readUTF();
        limiter.a(16L * data.length());
    }

    @Override
    public String toString() {
        return quote(data);
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
