// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    boolean isChunkLoaded(int x, int z);

    Chunk[] getLoadedChunks();

    List<Entity> getEntities();
}
