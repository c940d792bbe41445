// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

public class Vec3D {
    public double a;
    public double b;
    public double c;

    public Vec3D(double x, double y, double z) {
        a = x;
        b = y;
        c = z;
    }

    public static Vec3D a(double x, double y, double z) {
        return new Vec3D(x, y, z);
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ", " + c + ")";
    }
}
