/*
 * Rotating the pitch of a straight-up vector (0, 2, 0) by 90 must turn it in place to (0, 0, 2),
 * keeping its length of 2, within 1e-9.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class VectorUtilsImpl_allTest {

    @Test
    void rotatePitchOfVerticalVector() {
        Vector up = new Vector(0, 2, 0);
        new VectorUtilsImpl_all().rotatePitch(up, 90);
        assertEquals(0, up.getX(), 1e-9);
        assertEquals(0, up.getY(), 1e-9);
        assertEquals(2, up.getZ(), 1e-9);
    }
}
