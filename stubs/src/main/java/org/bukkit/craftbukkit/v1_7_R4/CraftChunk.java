// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x;
    private final int z;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    public Entity[] getEntities() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : world.getEntities()) {
            Location l = e.getLocation();
            if (l.getBlockX() >> 4 == x && l.getBlockZ() >> 4 == z) {
                list.add(e);
            }
        }
        return list.toArray(new Entity[0]);
    }

    @Override
    public String toString() {
        return "CraftChunk{x=" + x + "z=" + z + '}';
    }
}
