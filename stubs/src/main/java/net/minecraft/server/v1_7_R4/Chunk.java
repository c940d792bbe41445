// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A 16x256x16 column: its blocks, its entities by 16-high slice and its tile entities (keyed by the in-chunk index). */
public class Chunk {
    public final World world;
    public final int locX;
    public final int locZ;
    public final List[] entitySlices = new List[16];
    public final Map<Integer, TileEntity> tileEntities = new HashMap<>();
    /** In-chunk index to id << 4 | data, air left out. */
    private final Map<Integer, Integer> blocks = new HashMap<>();

    public Chunk(World world, int locX, int locZ) {
        this.world = world;
        this.locX = locX;
        this.locZ = locZ;
        for (int i = 0; i < entitySlices.length; i++) {
            entitySlices[i] = new ArrayList<Entity>();
        }
    }

    static int index(int x, int y, int z) {
        return y << 8 | (z & 15) << 4 | (x & 15);
    }

    public Block getType(int x, int y, int z) {
        return Block.getById(blocks.getOrDefault(index(x, y, z), 0) >> 4);
    }

    public int getData(int x, int y, int z) {
        return blocks.getOrDefault(index(x, y, z), 0) & 15;
    }

    public void setTypeAndData(int x, int y, int z, Block block, int data) {
        int v = Block.getId(block) << 4 | data & 15;
        if (Block.getId(block) == 0) {
            blocks.remove(index(x, y, z));
        } else {
            blocks.put(index(x, y, z), v);
        }
    }

    public TileEntity getTileEntity(int x, int y, int z) {
        return tileEntities.get(index(x, y, z));
    }

    public void addEntity(Entity entity) {
        int slice = Math.max(0, Math.min(15, (int) Math.floor(entity.locY / 16.0D)));
        entity.inChunk = true;
        entity.chunkX = locX;
        entity.chunkY = slice;
        entity.chunkZ = locZ;
        entitySlices[slice].add(entity);
    }

    public void removeEntity(Entity entity) {
        entitySlices[entity.chunkY].remove(entity);
        entity.inChunk = false;
    }
}
