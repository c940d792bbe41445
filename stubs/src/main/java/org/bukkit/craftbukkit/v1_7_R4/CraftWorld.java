// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.block.CraftBlock;
import org.bukkit.entity.Entity;

/** A flat world kept in memory: bedrock at y 0, stone up to 62, grass at 63, air above; blocks made on first access. */
public class CraftWorld implements World {
    private final String name;
    private final Map<Long, CraftChunk> chunks = new ConcurrentHashMap<>();
    private final Map<Long, CraftBlock> blocks = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();

    public CraftWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        long key = ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
        return blocks.computeIfAbsent(key, k -> new CraftBlock(this, x, y, z,
                y == 0 ? Material.BEDROCK : y < 63 ? Material.STONE : y == 63 ? Material.GRASS : Material.AIR));
    }

    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent((long) x << 32 | (z & 0xFFFFFFFFL), k -> new CraftChunk(this, x, z));
    }

    public boolean isChunkLoaded(int x, int z) {
        return chunks.containsKey((long) x << 32 | (z & 0xFFFFFFFFL));
    }

    public Chunk[] getLoadedChunks() {
        return chunks.values().toArray(new Chunk[0]);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    /** An entity enters the world; the chunk it stands in is loaded. */
    public void addEntity(Entity entity) {
        Location l = entity.getLocation();
        getChunkAt(l.getBlockX() >> 4, l.getBlockZ() >> 4);
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + '}';
    }
}
