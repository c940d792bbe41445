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
    /** In-chunk index to TileEntity. */
    public final Map tileEntities = new HashMap();
    /** In-chunk index to id << 4 | data; a block never set is flat ground: bedrock at y 0, stone up to 62, grass at 63, air above. */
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

    private int get(int x, int y, int z) {
        Integer v = blocks.get(index(x, y, z));
        return v != null ? v : (y == 0 ? 7 : y < 63 ? 1 : y == 63 ? 2 : 0) << 4;
    }

    public Block getType(int x, int y, int z) {
        return Block.getById(get(x, y, z) >> 4);
    }

    public int getData(int x, int y, int z) {
        return get(x, y, z) & 15;
    }

    /**
     * Only stores the pair; the server also updates tile entities and light.
     */
    public void setTypeAndData(int x, int y, int z, Block block, int data) {
        blocks.put(index(x, y, z), Block.getId(block) << 4 | data & 15);
    }

    public TileEntity getTileEntity(int x, int y, int z) {
        return (TileEntity) tileEntities.get(index(x, y, z));
    }

    /**
     * Unlike the server, there is no warning for an entity outside this column.
     */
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
