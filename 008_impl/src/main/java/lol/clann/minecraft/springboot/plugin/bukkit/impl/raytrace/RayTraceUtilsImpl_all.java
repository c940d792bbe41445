/*
 * Casts a ray from a location along a direction for a set distance and returns a shared
 * RayTraceResult holding the hit position, block, face and entity. rayTraceBlocks picks the route.
 * On newer servers it uses the Bukkit world's own ray trace. On older ones it calls rayTrace,
 * which calls the server world for that version, and then from, which unpacks the server's raw hit
 * object into the shared result. Both steps choose their branch from the server version number, so
 * the raw object from rayTrace must match the branch that from takes.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl.raytrace;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.bukkit.constant.FluidCollisionOptionEnum;
import lol.clann.minecraft.springboot.api.bukkit.model.RayTraceResult;
import lol.clann.minecraft.springboot.api.bukkit.utils.EntityUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.RayTraceUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.VectorUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.WorldUtils;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;

import net.minecraft.server.v1_13_R2.FluidCollisionOption;
import net.minecraft.server.v1_14_R1.MovingObjectPositionBlock;
import net.minecraft.server.v1_14_R1.MovingObjectPositionEntity;
import net.minecraft.server.v1_14_R1.RayTrace;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@CompatibilityChecked
public class RayTraceUtilsImpl_all implements RayTraceUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(RayTraceUtilsImpl_all.class);

    @Autowired
    private VectorUtils vectorUtils;
    @Autowired
    private WorldUtils worldUtils;
    @Autowired
    private EntityUtils entityUtils;

    /**
     * Integer division drops the last two digits, so a version number of 11402 gives 114. Only
     * rayTrace reads this field; rayTraceBlocks and from read the full number again on each call.
     */
    private int version;

    {
        version = BukkitUtils.getBukkitVersionNumber() / 100;
    }

    @PostConstruct
    private void init() {

    }

    /**
     * 从指定位置，方向，最大距离 射灯，返回结果
     *
     * @param start                 起始位置
     * @param direction             方向
     * @param maxDistance           最大距离
     * @param fluidCollisionOption  碰到液体方块的碰撞行为。
     * @param ignorePassableBlocks  无视可穿过的方块
     */
    @Override
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionOptionEnum fluidCollisionOption, boolean ignorePassableBlocks) {
        // Numbers above 11300 use the Bukkit API, while exactly 11300 and below take the
        // server-level path. The fluid option is mapped by enum constant name, so both enums must
        // share names.
        if(BukkitUtils.getBukkitVersionNumber() > 11300) {
            org.bukkit.util.RayTraceResult ray = ((CraftWorld) start.getWorld())
                    .rayTraceBlocks(start, direction, maxDistance, FluidCollisionMode.valueOf(fluidCollisionOption.name()), ignorePassableBlocks);
            // A null Bukkit result means nothing was hit, and it is passed on as null.
            return ray == null ? null : new RayTraceResult(ray.getHitPosition(), ray.getHitBlock(), ray.getHitBlockFace(), ray.getHitEntity());
        }

        // A null raw result is returned as null and is not handed to from, which reads fields of
        // its argument straight away.
        Object movingObjectPosition = rayTrace(start, direction, maxDistance, fluidCollisionOption, ignorePassableBlocks);
        return movingObjectPosition == null ? null : from(start.getWorld(), movingObjectPosition);
    }

    protected <T> T rayTrace(Location start, Vector direction, double maxDistance, FluidCollisionOptionEnum fluidCollisionOption, boolean ignorePassableBlocks) {
        Vector from = start.toVector();
        // The end point is the start plus the normalized direction scaled to maxDistance, so the
        // direction's length does not matter: a direction of (0, 0, 2) with maxDistance 5 ends at
        // start + (0, 0, 5).
        Vector to = from.clone().add(direction.clone().normalize().multiply(maxDistance));

        Object movingObjectPosition;
        // Below 113 the server takes a plain boolean for fluids, which is true for every option
        // except NEVER.
        if(version < 113) {
            movingObjectPosition = ((org.bukkit.craftbukkit.v1_7_R4.CraftWorld) start.getWorld()).getHandle().rayTrace(vectorUtils.toVec3D(from), vectorUtils.toVec3D(to), fluidCollisionOption != FluidCollisionOptionEnum.NEVER, ignorePassableBlocks, false);
        } else if(version < 114) {
            // For 113 the fluid option is mapped by constant name onto the server's own
            // FluidCollisionOption enum.
            movingObjectPosition = ((CraftWorld) start.getWorld()).getHandle().rayTrace(vectorUtils.toVec3D(from), vectorUtils.toVec3D(to),
                    FluidCollisionOption.valueOf(fluidCollisionOption.name()), ignorePassableBlocks, false);
        } else {
            // From 114 on, the call takes one RayTrace object. ignorePassableBlocks selects the
            // COLLIDER block shape, otherwise OUTLINE is used, and the entity argument is left
            // null.
            movingObjectPosition = ((org.bukkit.craftbukkit.v1_14_R1.CraftWorld) start.getWorld()).getHandle().rayTrace(new RayTrace(
                    vectorUtils.toVec3D(from), vectorUtils.toVec3D(to),
                    ignorePassableBlocks ? RayTrace.BlockCollisionOption.COLLIDER : RayTrace.BlockCollisionOption.OUTLINE,
                    RayTrace.FluidCollisionOption.valueOf(fluidCollisionOption.name()),
                    null));
        }
        // This is an unchecked cast, so the caller's expected type decides T, and a wrong choice
        // only fails where the value is used.
        return (T) movingObjectPosition;
    }

    /**
     * Each branch casts rayTraceResult to the server class of its version, so the object must come
     * from rayTrace on the same server. Fields a branch cannot fill stay null.
     */
    protected RayTraceResult from(World world, Object rayTraceResult) {
        Vector hitPosition = null;
        Block hitBlock = null;
        BlockFace hitBlockFace = null;
        Entity hitEntity = null;

        if(BukkitUtils.getBukkitVersionNumber() < 10800){
            net.minecraft.server.v1_7_R4.MovingObjectPosition movingObjectPosition = (net.minecraft.server.v1_7_R4.MovingObjectPosition) rayTraceResult;
            hitPosition = vectorUtils.fromVec3D(movingObjectPosition.pos);
            // The block is always looked up from the three integer fields, even when no block was
            // hit.
            hitBlock = world.getBlockAt(movingObjectPosition.b, movingObjectPosition.c, movingObjectPosition.d);
            // The face index picks from this fixed order, so index 1 gives UP and index 4 gives
            // WEST.
            if(movingObjectPosition.type != null)
                hitBlockFace = new BlockFace[]{BlockFace.DOWN, BlockFace.UP, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.WEST, BlockFace.EAST}[movingObjectPosition.face];
            if(movingObjectPosition.entity != null)
                hitEntity = entityUtils.toBukkit(movingObjectPosition.entity);
        } else if(BukkitUtils.getBukkitVersionNumber() < 11300){
            net.minecraft.server.v1_8_R3.MovingObjectPosition movingObjectPosition = (net.minecraft.server.v1_8_R3.MovingObjectPosition) rayTraceResult;
            hitPosition = vectorUtils.fromVec3D(movingObjectPosition.pos);
            // Here the block is filled only when the hit carries a block position, and the face is
            // mapped by enum name.
            if(movingObjectPosition.a() != null)
                hitBlock = world.getBlockAt(movingObjectPosition.a().getX(), movingObjectPosition.a().getY(), movingObjectPosition.a().getZ());
            if(movingObjectPosition.type != null)
                hitBlockFace = BlockFace.valueOf(movingObjectPosition.direction.name());
            // The entity is passed to toBukkit even when it is null.
            hitEntity = entityUtils.toBukkit(movingObjectPosition.entity);
        } else if(BukkitUtils.getBukkitVersionNumber() < 11400) {
            net.minecraft.server.v1_13_R2.MovingObjectPosition movingObjectPosition = (net.minecraft.server.v1_13_R2.MovingObjectPosition) rayTraceResult;
            hitPosition = vectorUtils.fromVec3D(movingObjectPosition.pos);
            if(movingObjectPosition.getBlockPosition() != null)
                hitBlock = world.getBlockAt(movingObjectPosition.getBlockPosition().getX(), movingObjectPosition.getBlockPosition().getY(), movingObjectPosition.getBlockPosition().getZ());
            if(movingObjectPosition.type != null)
                hitBlockFace = BlockFace.valueOf(movingObjectPosition.direction.name());
            hitEntity = entityUtils.toBukkit(movingObjectPosition.entity);
        } else {
            net.minecraft.server.v1_14_R1.MovingObjectPosition movingObjectPosition = (net.minecraft.server.v1_14_R1.MovingObjectPosition) rayTraceResult;
            hitPosition = vectorUtils.fromVec3D(movingObjectPosition.getPos());
            // From 114 on, the hit's subtype decides the fields. A block hit fills the block and
            // face, an entity hit fills only the entity, and any other subtype leaves only the
            // position set.
            if(movingObjectPosition instanceof MovingObjectPositionBlock){
                MovingObjectPositionBlock b = ((MovingObjectPositionBlock) movingObjectPosition);
                hitBlock = world.getBlockAt(b.getBlockPosition().getX(), b.getBlockPosition().getY(), b.getBlockPosition().getZ());
                hitBlockFace = BlockFace.valueOf(b.getDirection().name());
            } else if(movingObjectPosition instanceof MovingObjectPositionEntity) {
                MovingObjectPositionEntity e = ((MovingObjectPositionEntity) movingObjectPosition);
                hitEntity = entityUtils.toBukkit(e.getEntity());
            }
        }

        return new lol.clann.minecraft.springboot.api.bukkit.model.RayTraceResult(hitPosition, hitBlock,  hitBlockFace, hitEntity);
    }
}
