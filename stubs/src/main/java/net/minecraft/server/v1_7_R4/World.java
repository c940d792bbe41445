// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A world's state in memory: chunks made on first use (holding blocks, entities, tile entities) and the entity list. */
public class World implements IBlockAccess {
    public final String name;
    public final WorldProvider worldProvider;
    public final List<Entity> entityList = new ArrayList<>();
    private final Map<Long, Chunk> chunks = new HashMap<>();

    public World(String name, WorldProvider worldProvider) {
        this.name = name;
        this.worldProvider = worldProvider;
    }

    /**
     * Makes an empty chunk on first use; the real server loads the chunk from disk or generates
     * its terrain.
     */
    public synchronized Chunk getChunkAt(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent((long) chunkX << 32 | chunkZ & 0xFFFFFFFFL, k -> new Chunk(this, chunkX, chunkZ));
    }

    public synchronized boolean isChunkLoaded(int chunkX, int chunkZ) {
        return chunks.containsKey((long) chunkX << 32 | chunkZ & 0xFFFFFFFFL);
    }

    public synchronized List<Chunk> getLoadedChunks() {
        return new ArrayList<>(chunks.values());
    }

    public Chunk getChunkAtWorldCoords(int x, int z) {
        return getChunkAt(x >> 4, z >> 4);
    }

    public Block getType(int x, int y, int z) {
        return y < 0 || y > 255 ? Block.getById(0) : getChunkAtWorldCoords(x, z).getType(x, y, z);
    }

    public int getData(int x, int y, int z) {
        return y < 0 || y > 255 ? 0 : getChunkAtWorldCoords(x, z).getData(x, y, z);
    }

    /**
     * The flag is ignored here; the real server uses it to choose neighbour updates and sending
     * the change to clients.
     */
    public boolean setTypeAndData(int x, int y, int z, Block block, int data, int flag) {
        if (y < 0 || y > 255) {
            return false;
        }
        getChunkAtWorldCoords(x, z).setTypeAndData(x, y, z, block, data);
        setTileEntity(x, y, z, block.hasTileEntity() ? new TileEntity() : null);
        return true;
    }

    public TileEntity getTileEntity(int x, int y, int z) {
        return y < 0 || y > 255 ? null : getChunkAtWorldCoords(x, z).getTileEntity(x, y, z);
    }

    /** Puts the tile entity at x, y, z (null removes the one there). */
    public void setTileEntity(int x, int y, int z, TileEntity tileEntity) {
        Map<Integer, TileEntity> map = getChunkAtWorldCoords(x, z).tileEntities;
        if (tileEntity == null) {
            map.remove(Chunk.index(x, y, z));
            return;
        }
        tileEntity.world = this;
        tileEntity.x = x;
        tileEntity.y = y;
        tileEntity.z = z;
        map.put(Chunk.index(x, y, z), tileEntity);
    }

    /**
     * Always true here; the real server can refuse an entity and return false.
     */
    public boolean addEntity(Entity entity) {
        entity.world = this;
        entity.dead = false;
        entityList.add(entity);
        getChunkAtWorldCoords((int) Math.floor(entity.locX), (int) Math.floor(entity.locZ)).addEntity(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entityList.remove(entity);
        if (entity.inChunk) {
            getChunkAt(entity.chunkX, entity.chunkZ).removeEntity(entity);
        }
        entity.dead = true;
    }

    /** The entities whose box meets box, but entity. */
    public List getEntities(Entity entity, AxisAlignedBB box) {
        List<Entity> list = new ArrayList<>();
        for (Entity e : entityList) {
            if (e != entity && e.boundingBox.intersects(box)) {
                list.add(e);
            }
        }
        return list;
    }

    /**
     * The first block on the segment from..to that stops the ray (fluids only when liquids is set, blocks without a
     * collision box not when ignoreNoBox is set), or null. Blocks are full cubes.
     */
    public MovingObjectPosition rayTrace(Vec3D from, Vec3D to, boolean liquids, boolean ignoreNoBox, boolean lastUncollidable) {
        double dx = to.a - from.a, dy = to.b - from.b, dz = to.c - from.c;
        int x = (int) Math.floor(from.a), y = (int) Math.floor(from.b), z = (int) Math.floor(from.c);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = Math.abs(1 / dx), tdy = Math.abs(1 / dy), tdz = Math.abs(1 / dz);
        double tx = dx == 0 ? Double.POSITIVE_INFINITY : (sx > 0 ? x + 1 - from.a : from.a - x) * tdx;
        double ty = dy == 0 ? Double.POSITIVE_INFINITY : (sy > 0 ? y + 1 - from.b : from.b - y) * tdy;
        double tz = dz == 0 ? Double.POSITIVE_INFINITY : (sz > 0 ? z + 1 - from.c : from.c - z) * tdz;
        // Sides: 0 bottom, 1 top, 2 north (-z), 3 south (+z), 4 west (-x), 5 east (+x); the side the ray enters by.
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        int face = ax >= ay && ax >= az ? (sx > 0 ? 4 : 5) : ay >= az ? (sy > 0 ? 0 : 1) : (sz > 0 ? 2 : 3);
        double t = 0;
        while (t <= 1) {
            Block block = getType(x, y, z);
            if (block instanceof BlockFluids ? liquids : Block.getId(block) != 0 && (!ignoreNoBox || block.isSolid())) {
                return new MovingObjectPosition(x, y, z, face, Vec3D.a(from.a + dx * t, from.b + dy * t, from.c + dz * t));
            }
            if (tx <= ty && tx <= tz) {
                t = tx;
                tx += tdx;
                x += sx;
                face = sx > 0 ? 4 : 5;
            } else if (ty <= tz) {
                t = ty;
                ty += tdy;
                y += sy;
                face = sy > 0 ? 0 : 1;
            } else {
                t = tz;
                tz += tdz;
                z += sz;
                face = sz > 0 ? 2 : 3;
            }
        }
        return null;
    }
}
