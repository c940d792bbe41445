// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

/** A client's use of an entity; the stand-in has no client, so none is ever received. */
public class PacketPlayInUseEntity extends Packet {
}
