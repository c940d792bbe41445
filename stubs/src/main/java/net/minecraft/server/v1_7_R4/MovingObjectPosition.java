// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

/** A ray trace hit: the block b, c, d and the side it was hit on (0-5: bottom, top, north, south, west, east), or an entity. */
public class MovingObjectPosition {
    public EnumMovingObjectType type;
    public int b;
    public int c;
    public int d;
    public int face;
    public Vec3D pos;
    public Entity entity;

    public MovingObjectPosition(int x, int y, int z, int face, Vec3D pos) {
        type = EnumMovingObjectType.BLOCK;
        b = x;
        c = y;
        d = z;
        this.face = face;
        this.pos = pos;
    }

    public enum EnumMovingObjectType {
        MISS, BLOCK, ENTITY
    }
}
