/*
 * Wires the world and entity utilities by hand and places a living entity in the first world. It
 * checks that a ray along +x finds that entity only when the ray is long enough and faces it, and
 * that a dropped item nearer on the path is hit first. Both entities are removed at the end, so
 * later runs start from the same world.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Field;

import net.minecraft.server.v1_7_R4.EntityItem;
import net.minecraft.server.v1_7_R4.EntityLiving;
import net.minecraft.server.v1_7_R4.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.util.Vector;
import org.springframework.util.ReflectionUtils;

/**
 * RayTraceTest's entity ray trace, run inside the remapping class loader; and field injection in place of Spring.
 */
public class EntityRayTrace implements Runnable {

    @Override
    public void run() {
        BoundingBoxUtilsImpl_all boxes = new BoundingBoxUtilsImpl_all();
        // The shared box utility is set into each utility that needs it before any ray is traced.
        EntityUtilsImpl_all entityUtils = inject(new EntityUtilsImpl_all(), "boundingBoxUtils", boxes);
        WorldUtilsImpl_all worldUtils = inject(inject(inject(new WorldUtilsImpl_all(),
                "entityUtils", entityUtils), "boundingBoxUtils", boxes), "vectorUtils", new VectorUtilsImpl_all());
        World world = Bukkit.getWorlds().get(0);
        WorldServer handle = ((CraftWorld) world).getHandle();
        EntityLiving nms = new EntityLiving(handle);
        // The entity stands 8 blocks along x from the start point and one block lower, on the same
        // z.
        nms.setPosition(8.5, 100, 20.5);
        handle.addEntity(nms);
        Location start = new Location(world, 0.5, 101, 20.5);
        // A length of 10 reaches the entity at distance 8, and the result must be the entity's
        // Bukkit wrapper.
        assertEquals(entityUtils.toBukkit(nms), worldUtils.rayTraceEntity(start, new Vector(1, 0, 0), 10, null));
        assertEquals(1, worldUtils.rayTraceEntities(start, new Vector(1, 0, 0), 10, null).size());
        // A length of 5 falls short of it.
        assertNull(worldUtils.rayTraceEntity(start, new Vector(1, 0, 0), 5, null));
        // Pointing along -x leads away from it.
        assertNull(worldUtils.rayTraceEntity(start, new Vector(-1, 0, 0), 10, null));
        // a dropped item, not a living entity, in front of it
        EntityItem item = new EntityItem(handle, 4.5, 100.9, 20.5, null);
        handle.addEntity(item);
        // At x 4.5 the item lies 4 blocks out, nearer than the living entity, so the item is
        // expected first.
        assertEquals(entityUtils.toBukkit(item), worldUtils.rayTraceEntity(start, new Vector(1, 0, 0), 10, null));
        // Both entities are removed so the world is left as it was found.
        handle.removeEntity(item);
        handle.removeEntity(nms);
    }

    static <T> T inject(T target, String name, Object value) {
        // findField also searches superclasses; a wrong name gives null, and the following calls
        // then fail.
        Field field = ReflectionUtils.findField(target.getClass(), name);
        ReflectionUtils.makeAccessible(field);
        ReflectionUtils.setField(field, target, value);
        return target;
    }
}
