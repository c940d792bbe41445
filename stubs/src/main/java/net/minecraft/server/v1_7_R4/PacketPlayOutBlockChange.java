// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

/** The block at x, y, z of world as it is now. */
public class PacketPlayOutBlockChange extends Packet {
    private final int a;
    private final int b;
    private final int c;
    public Block block;
    public int data;

    public PacketPlayOutBlockChange(int x, int y, int z, World world) {
        a = x;
        b = y;
        c = z;
        block = world.getType(x, y, z);
        data = world.getData(x, y, z);
    }

    @Override
    public String toString() {
        return "PacketPlayOutBlockChange{" + a + "," + b + "," + c + " " + Block.getId(block) + ":" + data + "}";
    }
}
