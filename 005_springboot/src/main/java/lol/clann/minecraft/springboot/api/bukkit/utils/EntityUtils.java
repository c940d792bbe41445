/*
 * Contract for entity helpers: converting entities to and from server-internal objects and NBT,
 * reading and writing absorption hearts, freezing, armor-stand checks, bounding boxes,
 * collidability and finding the entity a living entity is aiming at within a range.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import lol.clann.minecraft.springboot.api.bukkit.model.BoundingBox;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public interface EntityUtils {

    <T> T toNMS(Entity entity);

    <T> Entity toBukkit(T nmsEntity);

    <T> T toNBTTagCompound(Entity entity);

    <T> void applyNBTTagCompound(Entity entity, T pc);

    /**
     * Returns a boxed Float, while the matching setter takes a primitive float.
     */
    Float getAbsorptionHearts(LivingEntity livingEntity);

    void setAbsorptionHearts(LivingEntity livingEntity, float amount);

    void setFronzen(Entity entity, boolean fronzen);

    boolean isArmorStand(Entity entity);

    /**
     * Returns the entity's box in the plugin's BoundingBox model rather than the server-internal
     * type.
     */
    BoundingBox getAxisAlignedBB(Entity entity);

    /**
     * Get the entity targeted by livingEntity within range.
     */
    Entity getTargetEntity(LivingEntity livingEntity, float range);

    /**
     * Is living entity collidable.
     *
     * @return true if collidable
     */
    boolean isCollidable(LivingEntity livingEntity);

}
