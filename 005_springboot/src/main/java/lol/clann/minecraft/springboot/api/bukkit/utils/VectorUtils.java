/*
 * Contract for vector math. It converts vectors to and from the server-internal 3D type, adjusts
 * vectors, reads and sets direction as yaw and pitch, rotates, and finds points between two
 * vectors at a given x, y or z, together with squared distances.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import javax.annotation.Nullable;

import org.bukkit.util.Vector;

public interface VectorUtils {


    void adjust(Vector vector, double d);

    void adjust(Vector vector, double h, double v);

    <T> T toVec3D(Vector vector);

    <T> T toVec3D(double x, double y, double z);

    <T> Vector fromVec3D(T nmsVec3D);

    float[] getDirection(Vector vector);

    void setDirection(Vector vector, float yaw, float pitch);

    void rotateYaw(Vector vector, float angle);

    void rotatePitch(Vector vector, float angle);

    /**
     * Marked Nullable, so callers must handle a null result for all three intermediate lookups.
     */
    @Nullable
    Vector getIntermediateWithXValue(Vector start, Vector to, double x);

    @Nullable
    Vector getIntermediateWithYValue(Vector start, Vector to, double y);

    @Nullable
    Vector getIntermediateWithZValue(Vector start, Vector to, double z);

    /**
     * Get the square distance between two vectors
     *
     * @param from starting vector
     * @param to   ending vector
     * @return double
     */
    double squareDistanceTo(Vector from, Vector to);

    /**
     * Takes the target as separate components instead of a second Vector.
     */
    double squareDistanceTo(Vector from, double dx, double dy, double dz);
}
