package lol.clann.minecraft.springboot.api.bukkit.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/**
 * What a ray hit; the parts that do not apply are null.
 */
@Getter
@ToString
@AllArgsConstructor
public class RayTraceResult {

    private final Vector hitPosition;

    /**
     * Null when tracing a BoundingBox, which fills only the position and face.
     */
    private final Block hitBlock;

    private final BlockFace hitBlockFace;

    private final Entity hitEntity;
}
