// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

public class PlayerInteractManager {
    public World world;
    public EntityPlayer player;

    public PlayerInteractManager(World world) {
        this.world = world;
    }
}
