// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

/** A packet; its toString is what the host shows when it is sent to a player. */
public abstract class Packet {
}
