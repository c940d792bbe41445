// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

public class WorldServer extends World {
    public final MinecraftServer server;
    public final int dimension;

    /** Also joins the server's world list. */
    public WorldServer(MinecraftServer server, String name, int dimension) {
        super(name, new WorldProvider(dimension));
        this.server = server;
        this.dimension = dimension;
        server.worlds.add(this);
    }
}
