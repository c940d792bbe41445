/*
 * Reads the contents of a Bukkit chunk from its internal server chunk. Tile entities come from the
 * chunk's tileEntities map, and entities come from the reflected entitySlices array, where each
 * element is a collection of the chunk's internal entities. init must run first, because
 * getEntitySlices, and every counting or collecting method built on it, reads through that field
 * handle. Methods with NMS in their name work on the raw internal entities; the others convert
 * each entity to a Bukkit entity with EntityUtils before filtering or returning it.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.bukkit.utils.ChunkUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.EntityUtils;
import lol.clann.minecraft.springboot.api.model.reflect.FieldInvoker;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;
import lol.clann.minecraft.springboot.bukkit.utils.NMSReflectUtils;

import org.bukkit.Chunk;
import org.bukkit.craftbukkit.v1_7_R4.CraftChunk;
import org.bukkit.entity.Entity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@CompatibilityChecked
public class ChunkUtilsImpl_all implements ChunkUtils {

    @Autowired
    private EntityUtils entityUtils;

    /**
     * Handle on the internal chunk's entitySlices field, set once in init.
     */
    private FieldInvoker entitySlices;

    @PostConstruct
    protected void init() {
        entitySlices = new FieldInvoker(NMSReflectUtils.getField(NMSClasses.getChunk(),
                                                                 "entitySlices"));
    }

    @Override
    public <T> T toNMS(Chunk chunk) {
        if (chunk == null) {
            return null;
        }
        // The Bukkit chunk must be a CraftChunk; its handle is the internal chunk.
        return (T)((CraftChunk)chunk).getHandle();
    }

    @Override
    public <T> Collection<T> getTileEntities(Chunk chunk) {
        if (chunk == null) {
            return null;
        }
        net.minecraft.server.v1_7_R4.Chunk c = toNMS(chunk);
        // The result is a read-only view over the map's values rather than a copy, so it reflects
        // later changes to the chunk's tile entities.
        return Collections.unmodifiableCollection(c.tileEntities.values());
    }

    @Override
    public int countEntities(Chunk chunk) {
        // Adds up the slice sizes without converting or visiting individual entities.
        int size = 0;
        for (Collection entitySlice : getEntitySlices(chunk)) {
            size += entitySlice.size();
        }
        return size;
    }

    @Override
    public int countEntities(Chunk chunk, Predicate<Entity> filter) {
        // Each internal entity is converted to a Bukkit entity before the filter sees it. A null
        // filter counts every entity, which gives the same total as the unfiltered overload.
        return countNMSEntities(chunk,
                                nms -> filter == null || filter.test(entityUtils.toBukkit(nms)));
    }

    @Override
    public int countNMSEntities(Chunk chunk, Predicate<Object> filter) {
        int size = 0;
        for (Collection entitySlice : getEntitySlices(chunk)) {
            for (Object o : entitySlice) {
                if (filter != null) {
                    if (!filter.test(o)) {
                        continue;
                    }
                }
                size++;
            }
        }
        return size;
    }

    @Override
    public List<Entity> getEntities(Chunk chunk) {
        return getEntities(chunk, entity -> true);
    }

    @Override
    public List<Entity> getEntities(Chunk chunk, Predicate<Entity> filter) {
        List<Entity> list = new ArrayList<>();
        collectEntitiy(chunk, filter, list);
        return list;
    }

    @Override
    public <T> List<T> getNMSEntities(Chunk chunk) {
        return getNMSEntities(chunk, nms -> true);
    }

    @Override
    public <T> List<T> getNMSEntities(Chunk chunk, Predicate filter) {
        List<T> list = new ArrayList<>();
        collectNMSEntitiy(chunk, filter, list);
        return list;
    }

    @Override
    public void collectEntitiy(Chunk chunk, Predicate<Entity> filter, Collection<Entity> conatiner) {
        for (Collection entitySlice : getEntitySlices(chunk)) {
            for (Object o : entitySlice) {
                // With a null filter, every entity is converted and added. Otherwise each entity
                // is converted once and added only if the filter accepts it.
                if (filter == null) {
                    conatiner.add(entityUtils.toBukkit(o));
                    continue;
                }
                Entity entity = entityUtils.toBukkit(o);
                if (filter.test(entity)) {
                    conatiner.add(entity);
                }
            }
        }
    }

    @Override
    public void collectNMSEntitiy(Chunk chunk, Predicate filter, Collection conatiner) {
        for (Collection entitySlice : getEntitySlices(chunk)) {
            for (Object o : entitySlice) {
                if (filter != null && !filter.test(o)) {
                    continue;
                }
                conatiner.add(o);
            }
        }
    }

    protected Iterable<Collection> getEntitySlices(Chunk chunk) {
        // The field value is cast to an object array and wrapped by Arrays.asList, which gives a
        // fixed-size view backed by that array rather than a copy.
        final Object[] entitySlices = (Object[]) this.entitySlices.get(toNMS(chunk));
        return (Iterable) Arrays.asList(entitySlices);
    }
}
