// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

/** The window a player has open: the opened inventory above the player's own. */
public class Container {
    public final IInventory top;
    public final IInventory bottom;

    public Container(IInventory top, IInventory bottom) {
        this.top = top;
        this.bottom = bottom;
    }
}
