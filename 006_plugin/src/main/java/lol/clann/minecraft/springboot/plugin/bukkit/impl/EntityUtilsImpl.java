/*
 * Shared base for entity helpers: at startup it resolves a mob-spawner flag field on the server's
 * internal entity class. It also finds the entity a living entity is looking at by ray tracing
 * from its eyes. Conversion to the internal entity through toNMS is left to subclasses.
 * isCollidable is the filter hook that subclasses can narrow to limit ray-trace hits.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.bukkit.utils.EntityUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.NBTUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.WorldUtils;
import lol.clann.minecraft.springboot.api.model.reflect.FieldInvoker;
import lol.clann.minecraft.springboot.bukkit.plugin.AdapterContext;
import lol.clann.minecraft.springboot.bukkit.utils.NMSClasses;
import lol.clann.minecraft.springboot.bukkit.utils.NMSReflectUtils;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Vector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public abstract class EntityUtilsImpl implements EntityUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(EntityUtilsImpl.class);
    protected FieldInvoker fromMobSpawner;
    @Autowired
    protected NBTUtils nbtUtils;
    @Value("${bukkit.version.number}")
    protected int version;
    @Autowired
    protected WorldUtils worldUtils;

    /**
     * The field is looked up only on Spigot; elsewhere, or when the lookup throws, fromMobSpawner
     * stays null and setFronzen does nothing.
     */
    @PostConstruct
    private void init() throws NoSuchFieldException, NoSuchMethodException {
        if (AdapterContext.isSpigot()) {
            try {
                fromMobSpawner = new FieldInvoker(NMSReflectUtils.getField(NMSClasses.getEntity(), "fromMobSpawner"));
            } catch (RuntimeException e) {
                LOGGER.warn("fail to find field fromMobSpawner in class {}. It should not happen in spigot.", NMSClasses.getEntity().getName());
            }
        }
    }


    @Override
    public void setFronzen(Entity entity, boolean fronzen) {
        if (fromMobSpawner != null) {
            // The flag is written on the internal entity returned by toNMS, not on the Bukkit
            // wrapper.
            fromMobSpawner.set(toNMS(entity), fronzen);
        }
    }

    @Override
    public Entity getTargetEntity(LivingEntity entity, float distance) {
        if (entity == null) return null;
        Location loc = entity.getEyeLocation();
        Vector direction = loc.getDirection();

        // A candidate must be living, pass isCollidable and have an entity id different from the
        // looker's, so a ray that starts at the looker's own eyes never returns the looker.
        return worldUtils.rayTraceEntity(loc, direction, distance, e -> {
            return e instanceof LivingEntity && isCollidable((LivingEntity) e) && e.getEntityId() != entity.getEntityId();
        });
    }

    @Override
    public boolean isCollidable(LivingEntity livingEntity) {
        // By default every living entity counts as a hit.
        return true;
    }
}
