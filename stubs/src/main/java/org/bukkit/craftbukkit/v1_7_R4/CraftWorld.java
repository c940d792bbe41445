// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_7_R4.TileEntity;
import net.minecraft.server.v1_7_R4.WorldServer;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.block.CraftBlock;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity;
import org.bukkit.entity.Entity;

/** A Bukkit world over a WorldServer, whose chunks hold its blocks, entities and tile entities. */
public class CraftWorld implements World {
    private final WorldServer world;

    public CraftWorld(WorldServer world) {
        this.world = world;
    }

    public WorldServer getHandle() {
        return world;
    }

    public String getName() {
        return world.name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    public TileEntity getTileEntityAt(int x, int y, int z) {
        return world.getTileEntity(x, y, z);
    }

    public Chunk getChunkAt(int x, int z) {
        // A new wrapper each call, unlike CraftBukkit, which returns the chunk's one cached
        // wrapper.
        return new CraftChunk(this, world.getChunkAt(x, z));
    }

    public boolean isChunkLoaded(int x, int z) {
        return world.isChunkLoaded(x, z);
    }

    public Chunk[] getLoadedChunks() {
        List<Chunk> chunks = new ArrayList<>();
        for (net.minecraft.server.v1_7_R4.Chunk chunk : world.getLoadedChunks()) {
            chunks.add(new CraftChunk(this, chunk));
        }
        return chunks.toArray(new Chunk[0]);
    }

    public List<Entity> getEntities() {
        List<Entity> entities = new ArrayList<>();
        for (net.minecraft.server.v1_7_R4.Entity entity : new ArrayList<>(world.entityList)) {
            entities.add(CraftEntity.getEntity(world.server.server, entity));
        }
        return entities;
    }

    public Location getSpawnLocation() {
        // Always the fixed point (0.5, 64, 0.5) here; CraftBukkit reads the spawn coordinates
        // stored in the world's data.
        return new Location(this, 0.5, 64, 0.5);
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + getName() + '}';
    }
}
