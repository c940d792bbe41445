package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.bukkit.utils.VectorUtils;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;

import net.minecraft.server.v1_7_R4.Vec3D;

import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;
import org.springframework.stereotype.Service;

@Service
@CompatibilityChecked
public class VectorUtilsImpl_all implements VectorUtils {

    /**
     * Captured once when the bean is built, so this ThreadLocalRandom belongs to that thread;
     * nextGaussian from other threads still uses this instance.
     */
    private ThreadLocalRandom random = ThreadLocalRandom.current();

    /**
     * Modify the given vector to approximately target the desired speed,
     *
     * @param v 要修改的向量
     *          the vector to modify.
     * @param length 期望的速度
     *         the desired target speed.
     */
    @Override
    public void adjust(Vector v, double length) {
        adjust(v, length, 0);
    }

    /**
     * Modify the given vector to approximately target the desired speed,
     * spread value will be applied to the vector.<br/>
     * Usage of a spread of 0 won't generate any precision errors.
     *
     * @param v 要修改的向量
     *          the vector to modify.
     * @param length 期望的速度
     *         the desired target speed.
     * @param spread 偏移量,对向量加载随机噪声
     *         spread value applied to the resulting vector.
     *
     */
    public void adjust(Vector v, double length, double spread) {
        // The length is read before any component changes so all three scale by the same factor; a
        // zero vector divides by zero and gives NaN components.
        double vectorLength = v.length();

        v.setX(calc(v.getX(), vectorLength, length, spread));
        v.setY(calc(v.getY(), vectorLength, length, spread));
        v.setZ(calc(v.getZ(), vectorLength, length, spread));
    }

    @Override
    public <T> T toVec3D(Vector vector) {
        if (vector == null) {
            return null;
        }
        return toVec3D(vector.getX(), vector.getY(), vector.getZ());
    }

    public <T> T toVec3D(double x, double y, double z) {
        if (BukkitUtils.getBukkitVersionNumber() < 10800) {
            // Before 1.8 Vec3D is obtained through the static factory a, later by its constructor.
            return (T) Vec3D.a(x, y, z);
        } else {
            return (T) new net.minecraft.server.v1_8_R3.Vec3D(x, y, z);
        }
    }

    @Override
    public <T> Vector fromVec3D(T vec3D) {
        if (vec3D == null) {
            return null;
        }
        Vector v = new Vector();
        // Field names switch from a, b, c to x, y, z at 1.9, so the read uses a different cutover
        // than the 1.8 one in toVec3D.
        if (BukkitUtils.getBukkitVersionNumber() < 10900) {
            Vec3D nms = (Vec3D) vec3D;
            v.setX(nms.a);
            v.setY(nms.b);
            v.setZ(nms.c);
        } else {
            net.minecraft.server.v1_9_R2.Vec3D nms = (net.minecraft.server.v1_9_R2.Vec3D) vec3D;
            v.setX(nms.x);
            v.setY(nms.y);
            v.setZ(nms.z);
        }
        return v;
    }

    /**
     * 把向量转换为方向
     * @param v 向量
     * @return 方向
     */
    public float[] getDirection(Vector v){
        float[] direction = new float[2];
        double x = v.getX();
        double z = v.getZ();
        // A purely vertical vector has no yaw; NaN marks it and pitch is fixed at -90 when
        // pointing up and 90 otherwise, including the zero vector.
        if (x == 0D && z == 0D) {
            direction[1] = (((v.getY() > 0D) ? -90 : 90));
            direction[0] = Float.NaN;
        } else {
            // atan2(-x, z) makes +Z yaw 0 and -X yaw 90; adding 2π then taking the remainder maps
            // the result into [0, 360), e.g. -90° becomes 270°.
            double theta = Math.atan2(-x, z);
            direction[0] = (float) Math.toDegrees((theta + 2 * Math.PI) % (2 * Math.PI));
            double x2 = NumberConversions.square(x);
            double z2 = NumberConversions.square(z);
            double xz = Math.sqrt(x2 + z2);
            // Pitch is negative when looking up, matching the up check above.
            direction[1] = (float) Math.toDegrees(Math.atan(-v.getY() / xz));
        }
        return direction;
    }

    /**
     * 把方向转换为向量
     * @param v 向量
     * @param yaw 水平面的方向
     * @param pitch 垂直面的方向
     */
    public void setDirection(Vector v, float yaw, float pitch){
        // Only the direction is rebuilt; the original length is reapplied at the end, so a zero
        // vector stays zero.
        double length = v.length();

        v.setY( -Math.sin(Math.toRadians(pitch)));

        double xz = Math.cos(Math.toRadians(pitch));
        // At pitch ±90 the horizontal part is zeroed explicitly so yaw has no effect.
        if (xz == 0) {
            v.setX(0);
            v.setZ(0);
        } else {
            v.setX(-xz * Math.sin(Math.toRadians(yaw)));
            v.setZ(xz * Math.cos(Math.toRadians(yaw)));
        }
        v.multiply(length);
    }

    /**
     * 对向量进行水平面的旋转
     *
     * @param v 向量
     * @param yaw 角度
     */
    public void rotateYaw(Vector v, float yaw) {
        float[] direction = getDirection(v);
        float originalYaw = direction[0];
        // A vertical vector has no yaw to rotate, so it is left unchanged.
        if(Float.isNaN(originalYaw)){
            return;
        }
        yaw += originalYaw;
        setDirection(v, yaw, direction[1]);
    }

    /**
     * 对向量进行垂直面的旋转
     *
     * @param v 向量
     * @param pitch 角度
     */
    public void rotatePitch(Vector v, float pitch) {
        float[] direction = getDirection(v);
        float originalPitch = direction[1];
        // getDirection returns NaN yaw for a vertical vector, which has no horizontal direction to
        // keep; yaw 0 is used for it, so the vector tilts towards +Z instead of getting NaN x and z.
        pitch += originalPitch;
        setDirection(v, Float.isNaN(direction[0]) ? 0 : direction[0], pitch);
    }

    @Nullable
    public Vector getIntermediateWithXValue(Vector left, Vector vec, double x) {
        double dx = vec.getX() - left.getX();
        double dy = vec.getY() - left.getY();
        double dz = vec.getZ() - left.getZ();

        // Segments almost parallel to the plane x = const are rejected rather than dividing by a
        // tiny dx.
        if (dx * dx < 1.0000000116860974E-7D) {
            return null;
        }
        // t is the fraction along left→vec; only 0..1 counts, so a plane outside the segment
        // returns null.
        double t = (x - left.getX()) / dx;
        return (t >= 0.0D) && (t <= 1.0D) ? new Vector(left.getX() + dx * t, left.getY() + dy * t, left.getZ() + dz * t) : null;
    }

    @Nullable
    public Vector getIntermediateWithYValue(Vector left, Vector vec, double y) {
        double dx = vec.getX() - left.getX();
        double dy = vec.getY() - left.getY();
        double dz = vec.getZ() - left.getZ();

        if (dy * dy < 1.0000000116860974E-7D) {
            return null;
        }
        double t = (y - left.getY()) / dy;
        return (t >= 0.0D) && (t <= 1.0D) ? new Vector(left.getX() + dx * t, left.getY() + dy * t, left.getZ() + dz * t) : null;
    }

    @Nullable
    public Vector getIntermediateWithZValue(Vector left, Vector vec, double z) {
        double dx = vec.getX() - left.getX();
        double dy = vec.getY() - left.getY();
        double dz = vec.getZ() - left.getZ();

        if (dz * dz < 1.0000000116860974E-7D) {
            return null;
        }
        double t = (z - left.getZ()) / dz;
        return (t >= 0.0D) && (t <= 1.0D) ? new Vector(left.getX() + dx * t, left.getY() + dy * t, left.getZ() + dz * t) : null;
    }

    @Override
    public double squareDistanceTo(Vector left, Vector vec) {
        double dx = vec.getX() - left.getX();
        double dy = vec.getY() - left.getY();
        double dz = vec.getZ() - left.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    public double squareDistanceTo(Vector left, double xIn, double yIn, double zIn) {
        double dx = xIn - left.getX();
        double dy = yIn - left.getY();
        double dz = zIn - left.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Calculate new speed using raw value and the targeted speed.
     */
    private double calc(double value, double length, double speed, double spread) {
        // If no spread, simply use initial calculation.
        // Otherwise gaussian noise with an effective spread of about 0.0075 is added.
        if (spread == 0) {
            return (value / length) * speed;
        } else {
            // The noise is added to the unit direction before scaling, so the final speed is only
            // approximately the target.
            return ((value / length) + (random.nextGaussian() * 0.007499999832361937D * spread)) * speed;
        }
    }
}
