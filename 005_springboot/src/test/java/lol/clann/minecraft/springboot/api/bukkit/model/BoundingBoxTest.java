/*
 * Checks BoundingBox.rayTrace hits and misses against a 2×2×2 box from the origin, covering entry
 * face, distance limit and a start inside the box.
 */
package lol.clann.minecraft.springboot.api.bukkit.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.block.BlockFace;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class BoundingBoxTest {

    // corners given in reverse order on purpose
    private final BoundingBox box = new BoundingBox(2, 2, 2, 0, 0, 0);

    @Test
    void hits() {
        // Direction (2,0,0) normalises to (1,0,0); the x entry plane is 0, reached after
        // (0-(-3))/1 = 3, which is under 10, so the hit is (0,1,1) on the west face.
        RayTraceResult r = box.rayTrace(new Vector(-3, 1, 1), new Vector(2, 0, 0), 10);
        assertEquals(new Vector(0, 1, 1), r.getHitPosition());
        assertEquals(BlockFace.WEST, r.getHitBlockFace());
        // Moving down, the y entry plane is max y 2, at distance (2-5)/-1 = 3, exactly
        // maxDistance, so an entry equal to the limit still counts as a hit.
        r = box.rayTrace(new Vector(1, 5, 1), new Vector(0, -1, 0), 3);
        assertEquals(new Vector(1, 2, 1), r.getHitPosition());
        assertEquals(BlockFace.UP, r.getHitBlockFace());
        // All three axes are entered at the same distance √3, and only a strictly larger entry
        // replaces the face, so the first axis x keeps EAST; the tolerance absorbs rounding from
        // normalisation.
        r = box.rayTrace(new Vector(3, 3, 3), new Vector(-1, -1, -1), 10);
        assertEquals(BlockFace.EAST, r.getHitBlockFace());
        assertEquals(2, r.getHitPosition().getX(), 1e-9);
        // a start inside the box is a hit at the start
        r = box.rayTrace(new Vector(1, 1, 1), new Vector(0, 0, 1), 1);
        assertEquals(new Vector(1, 1, 1), r.getHitPosition());
        assertNull(r.getHitBlockFace());
    }

    @Test
    void misses() {
        // Enter is (2+3)/-1 = -5 and exit (0+3)/-1 = -3, so far drops to -3 below near 0.
        assertNull(box.rayTrace(new Vector(-3, 1, 1), new Vector(-1, 0, 0), 10)); // pointing away
        // The y component is 0 and y=5 lies outside [0,2], which returns null at once.
        assertNull(box.rayTrace(new Vector(-3, 5, 1), new Vector(1, 0, 0), 10)); // passes above
        // The x entry at 3 exceeds the shortened far limit 2.9.
        assertNull(box.rayTrace(new Vector(-3, 1, 1), new Vector(1, 0, 0), 2.9)); // too short
        // Normalised (1,2,0) reaches the x entry at 3√5 ≈ 6.71, but leaves the y range after √5/2
        // ≈ 1.12, so near exceeds far.
        assertNull(box.rayTrace(new Vector(-3, 1, 1), new Vector(1, 2, 0), 10)); // goes over
    }
}
