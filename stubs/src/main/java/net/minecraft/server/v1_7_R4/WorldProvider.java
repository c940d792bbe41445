// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

/**
 * Concrete here; the real class is abstract.
 */
public class WorldProvider {
    public final int dimension;

    public WorldProvider(int dimension) {
        this.dimension = dimension;
    }
}
