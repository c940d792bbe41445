// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

/** Counts the bits a read allocates and stops a read that goes past its limit (0: no limit). */
public class NBTReadLimiter {
    public static final NBTReadLimiter a = new NBTReadLimiter(0L);
    private final long max;
    private long read;

    public NBTReadLimiter(long max) {
        this.max = max;
    }

    public void a(long bits) {
        if (max > 0 && (read += bits / 8) > max) {
            throw new RuntimeException("NBT tag too big: " + read + " bytes read, " + max + " allowed");
        }
    }
}
