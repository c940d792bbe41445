// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

public class PlayerConnection {
    public final MinecraftServer minecraftServer;
    public final NetworkManager networkManager;
    public final EntityPlayer player;

    public PlayerConnection(MinecraftServer minecraftServer, NetworkManager networkManager, EntityPlayer player) {
        this.minecraftServer = minecraftServer;
        this.networkManager = networkManager;
        this.player = player;
        networkManager.connection = this;
        player.playerConnection = this;
    }

    public void sendPacket(Packet packet) {
        networkManager.handle(packet);
    }

    /** Prints the packet as the player's line on the host output: a chat packet as its text. */
    void show(Packet packet) {
        minecraftServer.server.print("[" + player.getName() + "] " + packet);
    }
}
