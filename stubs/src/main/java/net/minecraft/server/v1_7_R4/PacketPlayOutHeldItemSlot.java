// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutHeldItemSlot extends Packet {
    private final int a;

    public PacketPlayOutHeldItemSlot(int slot) {
        a = slot;
    }

    @Override
    public String toString() {
        return "PacketPlayOutHeldItemSlot{slot=" + a + "}";
    }
}
