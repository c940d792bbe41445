// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity;
import org.bukkit.entity.Entity;

public class CraftChunk implements Chunk {
    private final CraftWorld world;
    /**
     * The chunk is held strongly here. The real CraftChunk keeps a weak reference and fetches the
     * chunk from the world again once it has been collected.
     */
    private final net.minecraft.server.v1_7_R4.Chunk chunk;

    public CraftChunk(CraftWorld world, net.minecraft.server.v1_7_R4.Chunk chunk) {
        this.world = world;
        this.chunk = chunk;
    }

    public net.minecraft.server.v1_7_R4.Chunk getHandle() {
        return chunk;
    }

    public int getX() {
        return chunk.locX;
    }

    public int getZ() {
        return chunk.locZ;
    }

    public World getWorld() {
        return world;
    }

    public Entity[] getEntities() {
        List<Entity> list = new ArrayList<>();
        for (List<?> slice : chunk.entitySlices) {
            for (Object e : slice) {
                list.add(CraftEntity.getEntity(world.getHandle().server.server, (net.minecraft.server.v1_7_R4.Entity) e));
            }
        }
        return list.toArray(new Entity[0]);
    }

    @Override
    public String toString() {
        return "CraftChunk{x=" + getX() + "z=" + getZ() + '}';
    }
}
