// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A block type by its numeric id; fluids (8-11) are BlockFluids. */
public class Block {
    private static final Map<Integer, Block> BY_ID = new ConcurrentHashMap<>();
    /** Ids without a collision box: sapling, torch, sign post, wall sign. */
    private static final List<Integer> PASSABLE = Arrays.asList(6, 50, 63, 68);
    /** Ids that hold a tile entity: dispenser, spawner, chest, furnaces, signs, ender chest, trapped chest, hopper. */
    private static final List<Integer> WITH_TILE_ENTITY = Arrays.asList(23, 52, 54, 61, 62, 63, 68, 130, 146, 154);
    private final int id;

    protected Block(int id) {
        this.id = id;
    }

    public static Block getById(int id) {
        // Any id gets its own Block here, while the server's registry gives air for an unknown id.
        return BY_ID.computeIfAbsent(id, i -> i >= 8 && i <= 11 ? new BlockFluids(i) : new Block(i));
    }

    public static int getId(Block block) {
        return block.id;
    }

    /** Has a collision box. */
    public boolean isSolid() {
        return id != 0 && !PASSABLE.contains(id);
    }

    public boolean hasTileEntity() {
        return WITH_TILE_ENTITY.contains(id);
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
