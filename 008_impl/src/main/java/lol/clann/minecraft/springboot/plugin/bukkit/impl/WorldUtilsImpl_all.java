/*
 * Wraps Bukkit worlds for server-internal queries: it converts between Bukkit and internal world
 * objects, looks up tile entities, dimension ids and per-world TPS, and finds or ray-traces
 * entities. toBukkit caches each resolved pair in a bidirectional map that fills lazily and is
 * cleared when the bean is destroyed. getTps depends on init having found the reflective tick-time
 * field; without it getTps returns 20. Entity ray traces first gather candidates inside a box
 * spanned by the ray's start and end through findEntitiesInBoundingBox, then test each entity's
 * bounding box against the ray, while block ray traces go to RayTraceUtils.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.annotation.Nullable;
import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.bukkit.constant.FluidCollisionOptionEnum;
import lol.clann.minecraft.springboot.api.bukkit.model.BoundingBox;
import lol.clann.minecraft.springboot.api.bukkit.model.RayTraceResult;
import lol.clann.minecraft.springboot.api.bukkit.utils.BoundingBoxUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.EntityUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.LocationUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.RayTraceUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.ServerUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.VectorUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.WorldUtils;
import lol.clann.minecraft.springboot.api.model.reflect.FieldInvoker;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;
import lol.clann.minecraft.springboot.bukkit.utils.NMSReflectUtils;

import net.minecraft.server.v1_13_R2.AxisAlignedBB;
import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.DimensionManager;
import net.minecraft.server.v1_13_R2.WorldProvider;
import net.minecraft.server.v1_7_R4.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.event.Listener;
import org.bukkit.util.Vector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@CompatibilityChecked
public class WorldUtilsImpl_all implements WorldUtils, Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger(WorldUtilsImpl_all.class);

    /**
     * Reflective handle to the server's per-dimension tick-time table. It stays null when init
     * cannot find the field, and getTps treats null as full speed.
     */
    private FieldInvoker worldTickTimes;
    private boolean useBlockPosition = false;

    @Autowired
    private LocationUtils locationUtils;

    @Autowired
    private ServerUtils serverUtils;

    @Autowired
    private VectorUtils vectorUtils;

    @Autowired
    private EntityUtils entityUtils;

    @Autowired
    private BoundingBoxUtils boundingBoxUtils;

    @Autowired
    private RayTraceUtils rayTraceUtils;

    /**
     * Keys are Bukkit worlds and values are their internal handles; toBukkit reads it through
     * inverse(). A BiMap rejects a value already bound to a different key, so each handle maps to
     * at most one Bukkit world.
     */
    private final BiMap<World, Object> nmsWorldMap = HashBiMap.create();

    /**
     * Runs once after injection. A RuntimeException from the field lookup is caught and logged, so
     * startup continues and getTps falls back to 20.
     */
    @PostConstruct
    private void init() {
        try {
            worldTickTimes = new FieldInvoker(NMSReflectUtils.getField(NMSClasses.getMinecraftServer(), "worldTickTimes"));
        } catch (RuntimeException e) {
            LOGGER.warn("在类 {} 中找不到字段 {},无法获取世界tps. 此接口总是返回20:", NMSClasses.getMinecraftServer().getSimpleName(), "worldTickTimes", "lol.clann.minecraft.springboot.api.bukkit.utils.WorldUtils.getTps");
        }
    }

    @PreDestroy
    private void destroy() {
        // Drops the cached world pairs so the map holds no world references after the bean is torn
        // down.
        this.nmsWorldMap.clear();
    }

    @Override
    public <T> T toNMS(World world) {
        // Casts straight to CraftWorld, so any other World implementation throws
        // ClassCastException. The caller chooses T, so a wrong target type fails only where the
        // result is assigned.
        return (T) ((CraftWorld) world).getHandle();
    }

    @Override
    public <T> World toBukkit(T nmsWorld) {
        if (nmsWorld == null) {
            return null;
        }
        World world = this.nmsWorldMap.inverse().get(nmsWorld);
        if (world != null) {
            return world;
        }

        // On a cache miss, loaded worlds are scanned and handles compared by identity, and the
        // first match is cached. A handle with no match returns null and is not cached, so every
        // later call rescans.
        for (World world1 : Bukkit.getWorlds()) {
            if (toNMS(world1) == nmsWorld) {
                this.nmsWorldMap.put(world1, nmsWorld);
                return world1;
            }
        }
        return null;
    }

    /**
     * 获取地址上的TileEntity
     *
     * @param location 地址
     * @return TileEntity.若地址上不存在TileEntity.则返回null
     */
    public <T> T getTileEntity(Location location) {
        // Block coordinates are the floored location coordinates, so any point inside a block
        // finds that block's tile entity.
        return getTileEntity(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * 获取方块上的TileEntity
     *
     * @param block 方块
     * @return TileEntity.若方块上不存在TileEntity.则返回null
     */
    @Override
    public <T> T getTileEntity(Block block) {
        return getTileEntity(block.getLocation());
    }

    /**
     * 获取指定世界的指定地址的TileEntity
     *
     * @param world 世界
     * @param x     X坐标
     * @param y     Y坐标
     * @param z     Z坐标
     * @return TileEntity.若地址上不存在TileEntity.则返回null
     */
    public <T> T getTileEntity(World world, int x, int y, int z) {
        // Below 11300 CraftWorld offers a coordinate lookup directly. From 11300 the internal
        // world is queried with a BlockPosition built by LocationUtils.
        if (BukkitUtils.getBukkitVersionNumber() < 11300) {
            return (T) ((CraftWorld) world).getTileEntityAt(x, y, z);
        } else {
            net.minecraft.server.v1_13_R2.World nmsWorld = (net.minecraft.server.v1_13_R2.World) toNMS(world);
            return (T) nmsWorld.getTileEntity((BlockPosition) locationUtils.newBlockPosition(x, y, z));
        }
    }

    /**
     * 获取世界的维度id
     *
     * @param world 世界
     * @return 世界对应的维度id
     */
    public int getDimension(World world) {
        // A null world fails here with NullPointerException before reaching the casts in
        // getDimenssionIdFromWorld.
        Objects.requireNonNull(world);
        return getDimenssionIdFromWorld(world);
    }

    /**
     * 通过维度获取世界
     *
     * @param demension 维度
     * @return 世界.若不存在对应维度的世界.则返回null
     */
    public World getByDimension(int demension) {
        // Linear scan over the loaded worlds. It returns the first world with a matching id, so if
        // two worlds share an id, the earlier one in Bukkit's list wins.
        for (World world : Bukkit.getWorlds()) {
            if (getDimension(world) == demension) {
                return world;
            }
        }
        return null;
    }

    /**
     * 获取世界的tps, tps满值为20.超过该值按满值处理
     *
     * @param world 世界
     * @return 世界的tps
     */
    public double getTps(World world) {
        if (worldTickTimes == null) {
            return 20;
        }
        // The table is read fresh on every call, and the id from getDimension must be one of its
        // keys because mean dereferences the array. Example: a mean of 40,000,000 ns is 40 ms,
        // giving 1000/40 = 25, which is capped to 20. A mean of 100 ms gives 10.
        Hashtable<Integer, long[]> wtt = (Hashtable<Integer, long[]>) worldTickTimes.get(serverUtils.getNMSServer());
        // transform nanoseconds to milliseconds
        double worldTickTime = mean(wtt.get(getDimension(world))) * 1.0E-6D;
        // tps上限为20
        return Math.min(1000.0 / worldTickTime, 20.0);
    }

    /**
     * 射线检测
     *
     * @param start     起点
     * @param direction 方向
     * @return 命中的最近实体,没有则返回null
     */
    @Nullable
    public Entity rayTraceEntity(Location start, Vector direction, double maxDistance, Predicate<Entity> filter) {
        World world = start.getWorld();
        Vector from = start.toVector();
        // Bukkit's normalize changes the caller's direction vector in place. The later rayTrace
        // call therefore receives a unit vector, and the caller sees its vector normalized.
        // start.toVector() makes a new vector each time, so from is not moved by add.
        Vector to = start.toVector().add(direction.normalize().multiply(maxDistance));
        // The search box encloses the whole segment from start to end. A diagonal ray therefore
        // gathers candidates from a box much wider than the ray, and the per-entity rayTrace does
        // the exact test.
        BoundingBox box = new BoundingBox(from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ());

        List<Entity> entities = findEntitiesInBoundingBox(world, box, filter);
        Entity result = null;
        // Squared distances keep the same ordering as real distances without a square root. On a
        // tie the earlier entity stays, because only a strictly smaller distance replaces the
        // current result.
        double minDistance = Double.MAX_VALUE;
        for (Entity be : entities) {
            BoundingBox boundingBox = entityUtils.getAxisAlignedBB(be);
            // rayTrace returns null when the ray misses this entity's box within maxDistance, and
            // such entities are skipped.
            RayTraceResult raytraceresult = boundingBox.rayTrace(from, direction, maxDistance);
            if(raytraceresult == null){
                continue;
            }
            double distance = vectorUtils.squareDistanceTo(from, raytraceresult.getHitPosition());
            if (distance < minDistance) {
                result = be;
                minDistance = distance;
            }
        }
        return result;
    }

    /**
     * 射线检测
     *
     * @param start     起点
     * @param direction 方向
     * @return 命中的实体列表
     */
    public List<Entity> rayTraceEntities(Location start, Vector direction, double maxDistance, Predicate<Entity> filter) {
        World world = start.getWorld();
        Vector from = start.toVector();
        Vector to = start.toVector().add(direction.normalize().multiply(maxDistance));
        BoundingBox box = new BoundingBox(from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ());

        // Every hit is kept in the order findEntitiesInBoundingBox returned it, with no sorting by
        // distance.
        List<Entity> entities = findEntitiesInBoundingBox(world, box, filter);
        List<Entity> rs = new ArrayList<>();
        for (Entity be : entities) {
            BoundingBox boundingBox = entityUtils.getAxisAlignedBB(be);
            RayTraceResult raytraceresult = boundingBox.rayTrace(from, direction, maxDistance);
            if(raytraceresult == null){
                continue;
            }
            rs.add(be);
        }
        return rs;
    }

    /**
     * 射线检测
     */
    public RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance, FluidCollisionOptionEnum fluidCollisionOption, boolean ignorePassableBlocks) {
        return rayTraceUtils.rayTraceBlocks(start, direction, maxDistance, fluidCollisionOption, ignorePassableBlocks);
    }

    /**
     * 获取区域内的实体
     *
     * @param world 世界
     * @param box 区域
     * @param filter 过滤器
     * @return 实体列表
     */
    public List<Entity> findEntitiesInBoundingBox(World world, BoundingBox box, Predicate<Entity> filter) {
        List<Entity> resulst = new ArrayList<>();
        net.minecraft.server.v1_13_R2.World nmsWorld = (net.minecraft.server.v1_13_R2.World) toNMS(world);
        // The box is converted to the v1_13_R2 AxisAlignedBB by BoundingBoxUtils, and null is
        // passed for the entity parameter of getEntities.
        List list = nmsWorld.getEntities(null, (AxisAlignedBB) boundingBoxUtils.toNMS(box));
        for (Object e : list) {
            Entity be = entityUtils.toBukkit(e);
            // Handles that EntityUtils cannot convert come back null and are dropped. A null
            // filter accepts every converted entity.
            if (be != null && (filter == null || filter.test(be))) {
                resulst.add(be);
            }
        }
        return resulst;
    }

    /**
     * 获取世界的维度id
     */
    private int getDimenssionIdFromWorld(World world) {
        int dimenssionId;
        // Below 11300 the dimension is read from a plain field. From 11300 it is read through the
        // world provider's DimensionManager.
        if (BukkitUtils.getBukkitVersionNumber() < 11300) {
            WorldServer nmsWorld = (WorldServer) toNMS(world);
            dimenssionId = nmsWorld.dimension;
        } else {
            net.minecraft.server.v1_13_R2.WorldServer nmsWorld = (net.minecraft.server.v1_13_R2.WorldServer) toNMS(world);
            WorldProvider wp = nmsWorld.worldProvider;
            DimensionManager dm = wp.getDimensionManager();
            dimenssionId = dm.getDimensionID();
        }
        return dimenssionId;

    }

    /**
     * 各项平均
     */
    private long mean(long[] values) {
        long sum = 0l;
        for (long v : values) {
            sum += v;
        }
        // Integer division truncates the result: for example, 3, 4 and 4 sum to 11, and 11 / 3
        // gives 3. An empty array divides by zero and throws ArithmeticException.
        return sum / values.length;
    }

    public boolean isUseBlockPosition() {
        return useBlockPosition;
    }
}
