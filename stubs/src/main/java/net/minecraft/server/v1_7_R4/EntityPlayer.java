// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import com.mojang.authlib.GameProfile;

public class EntityPlayer extends EntityHuman {
    public final MinecraftServer server;
    public final PlayerInteractManager playerInteractManager;
    /** Set by the PlayerConnection made for this player; null for a player loaded from saved data. */
    public PlayerConnection playerConnection;

    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager playerInteractManager) {
        super(world, profile);
        this.server = server;
        this.playerInteractManager = playerInteractManager;
        // The player is left at the origin, not the world spawn.
        playerInteractManager.player = this;
    }
}
