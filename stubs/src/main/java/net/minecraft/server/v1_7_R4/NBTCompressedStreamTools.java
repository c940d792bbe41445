// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Binary NBT: a named root compound (type id, name, payload), gzip'd by the a(...) methods. Streams given are not closed. */
public class NBTCompressedStreamTools {

    /**
     * Neither this read nor the write below closes the stream it is given, unlike the server's
     * methods, which close it when done.
     */
    public static NBTTagCompound a(InputStream in) throws IOException {
        return read(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))), NBTReadLimiter.a);
    }

    public static NBTTagCompound a(byte[] bytes, NBTReadLimiter limiter) throws IOException {
        return read(new DataInputStream(new BufferedInputStream(new GZIPInputStream(new ByteArrayInputStream(bytes)))), limiter);
    }

    public static void a(NBTTagCompound tag, OutputStream out) throws IOException {
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(gzip));
        write(tag, data);
        data.flush();
        gzip.finish();
        out.flush();
    }

    public static byte[] a(NBTTagCompound tag) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        a(tag, out);
        return out.toByteArray();
    }

    public static NBTTagCompound read(DataInput in, NBTReadLimiter limiter) throws IOException {
        if (in.readByte() != 10) {
            throw new IOException("Root tag must be a named compound tag");
        }
        in.readUTF();
        NBTTagCompound tag = new NBTTagCompound();
        tag.load(in, 0, limiter);
        return tag;
    }

    public static void write(NBTTagCompound tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        tag.write(out);
    }
}
