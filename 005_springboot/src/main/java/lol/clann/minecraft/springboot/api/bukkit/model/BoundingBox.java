package lol.clann.minecraft.springboot.api.bukkit.model;

import lombok.Getter;
import lombok.ToString;

import org.bukkit.block.BlockFace;
import org.bukkit.util.Vector;

/**
 * An axis-aligned box; the corners may be given in any order.
 */
@Getter
@ToString
public class BoundingBox {

    private final double minX;
    private final double minY;
    private final double minZ;
    private final double maxX;
    private final double maxY;
    private final double maxZ;

    /**
     * Corners are sorted per axis, so (2,2,2, 0,0,0) gives min 0 and max 2 on every axis, and min
     * never exceeds max.
     */
    public BoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /**
     * Where the ray from start along direction first meets the box within maxDistance, with the face
     * it enters through; null on a miss. A start inside the box is a hit at start, with no face.
     */
    public RayTraceResult rayTrace(Vector start, Vector direction, double maxDistance) {
        // Normalised so that near and far are distances along the ray, in the same unit as
        // maxDistance.
        Vector dir = direction.clone().normalize();
        double[] o = {start.getX(), start.getY(), start.getZ()};
        double[] d = {dir.getX(), dir.getY(), dir.getZ()};
        double[] min = {minX, minY, minZ};
        double[] max = {maxX, maxY, maxZ};
        BlockFace[][] faces = {{BlockFace.WEST, BlockFace.EAST}, {BlockFace.DOWN, BlockFace.UP}, {BlockFace.NORTH, BlockFace.SOUTH}};
        // Starting at 0 ignores planes behind the start; a start inside the box keeps near at 0
        // and face null.
        double near = 0;
        double far = maxDistance;
        BlockFace face = null;
        for (int i = 0; i < 3; i++) {
            // A ray parallel to this axis never crosses its planes, so it can only hit if the
            // start already lies between them.
            if (d[i] == 0) {
                if (o[i] < min[i] || o[i] > max[i]) {
                    return null;
                }
                continue;
            }
            // distances along the ray to the entry and exit planes of this axis
            double enter = ((d[i] > 0 ? min[i] : max[i]) - o[i]) / d[i];
            double exit = ((d[i] > 0 ? max[i] : min[i]) - o[i]) / d[i];
            // The latest entry over all axes is where the ray is inside every slab. Ties keep the
            // earlier axis. Example: start x=-3 moving +x gives enter (0+3)/1 = 3, face WEST.
            if (enter > near) {
                near = enter;
                face = faces[i][d[i] > 0 ? 0 : 1];
            }
            far = Math.min(far, exit);
            // The exit comes before the entry, or the entry lies past maxDistance.
            if (near > far) {
                return null;
            }
        }
        return new RayTraceResult(new Vector(o[0] + d[0] * near, o[1] + d[1] * near, o[2] + d[2] * near), null, face, null);
    }
}
