/*
 * Each constant pairs a unit step along exactly one axis with the Bukkit BlockFace that faces the
 * same way.
 */
package lol.clann.minecraft.springboot.api.bukkit.constant;

import org.bukkit.block.BlockFace;

/**
 * The six face neighbours of a block.
 */
public enum BlockDirection {
    UP(0, 1, 0, BlockFace.UP),
    DOWN(0, -1, 0, BlockFace.DOWN),
    /**
     * North is −z and south +z; east is +x and west −x.
     */
    NORTH(0, 0, -1, BlockFace.NORTH),
    SOUTH(0, 0, 1, BlockFace.SOUTH),
    EAST(1, 0, 0, BlockFace.EAST),
    WEST(-1, 0, 0, BlockFace.WEST);

    public final int offsetX;
    public final int offsetY;
    public final int offsetZ;
    public final BlockFace blockFace;

    BlockDirection(int offsetX, int offsetY, int offsetZ, BlockFace blockFace) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.blockFace = blockFace;
    }
}
