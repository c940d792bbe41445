package lol.clann.minecraft.springboot.api.bukkit.utils;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Chunk;
import org.bukkit.entity.Entity;

/**
 * Entity access for one chunk, both as Bukkit entities and as server objects. The NMS overloads
 * take a raw Predicate and a raw Collection, so the compiler checks neither the filter's input
 * type nor what is added to result. The collect methods fill a collection the caller supplies, so
 * one collection can gather entities from several chunks.
 */
public interface ChunkUtils {

    <T> T toNMS(Chunk chunk);

    /**
     * 返回所有的tileEntity
     */
    <T> Collection<T> getTileEntities(Chunk chunk);

    /**
     * count all entities in target chunk
     */
    int countEntities(Chunk chunk);

    /**
     * count all entities in target chunk
     */
    int countEntities(Chunk chunk, Predicate<Entity> filter);

    /**
     * Count all entities in chunk
     */
    int countNMSEntities(Chunk chunk, Predicate<Object> filter);

    /**
     * Get all entities in chunk,
     * You can use collectEntitiy for custom counting filtering or collection.
     */
    List<Entity> getEntities(Chunk chunk);

    /**
     * Get all entities in chunk,
     * You can use collectEntitiy for custom counting filtering or collection
     */
    List<Entity> getEntities(Chunk chunk, Predicate<Entity> filter);


    /**
     * Get all entities in chunk,
     * You can use collectEntitiy for custom counting filtering or collection.
     */
    <T> List<T> getNMSEntities(Chunk chunk);

    /**
     * Get all entities in chunk,
     * You can use collectEntitiy for custom counting filtering or collection
     */
    <T> List<T> getNMSEntities(Chunk chunk, Predicate filter);

    /**
     * Collect all entities in chunk to target collection,
     * You can use collectEntitiy for custom counting filtering or collection.
     * 收集存活实体到指定集合中，可以自定义过滤器对收集的实体进行自定义的过滤
     */
    void collectEntitiy(Chunk chunk, Predicate<Entity> filter, Collection<Entity> result);

    /**
     * Collect all entities in chunk to target collection,
     * You can use collectEntitiy for custom counting filtering or collection.
     * 收集存活实体到指定集合中，可以自定义过滤器对收集的实体进行自定义的过滤
     */
    void collectNMSEntitiy(Chunk chunk, Predicate filter, Collection result);


}
