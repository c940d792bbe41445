// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutChat extends Packet {
    private final IChatBaseComponent a;

    public PacketPlayOutChat(IChatBaseComponent component) {
        a = component;
    }

    @Override
    public String toString() {
        return a.toPlainText();
    }
}
