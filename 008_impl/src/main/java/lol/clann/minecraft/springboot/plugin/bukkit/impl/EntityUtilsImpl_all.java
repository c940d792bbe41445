/*
 * Converts between Bukkit entities and internal server entities, and reads or writes entity state
 * through the internal objects: NBT export and import, absorption hearts, and the collision box.
 * The service is registered only for Minecraft versions up to 10900. It extends EntityUtilsImpl
 * and uses that class's version and nbtUtils. Several methods choose the internal class from the
 * Bukkit version number, so the same call reaches the 1.7, 1.8, 1.9 or 1.12 types depending on the
 * running server.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.annotation.condition.ConditionalOnMinecraftVersion;
import lol.clann.minecraft.springboot.api.annotation.condition.MinecraftVersionRange;
import lol.clann.minecraft.springboot.api.bukkit.model.BoundingBox;
import lol.clann.minecraft.springboot.api.bukkit.utils.BoundingBoxUtils;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;

import net.minecraft.server.v1_7_R4.EntityLiving;
import net.minecraft.server.v1_7_R4.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@CompatibilityChecked
@ConditionalOnMinecraftVersion(@MinecraftVersionRange(max = 10900))
public class EntityUtilsImpl_all extends EntityUtilsImpl {

    private static final Logger LOGGER = LoggerFactory.getLogger(EntityUtilsImpl_all.class);

    @Autowired
    private BoundingBoxUtils boundingBoxUtils;

    @Override
    public <T> T toNMS(Entity entity) {
        if (entity == null) {
            return null;
        }
        // The Bukkit entity must be a CraftEntity; its handle is the internal entity.
        return (T) ((CraftEntity) entity).getHandle();
    }

    @Override
    public Entity toBukkit(Object nmsEntity) {
        if (nmsEntity == null) {
            return null;
        }
        // CraftEntity.getEntity returns the Bukkit view of the internal entity. The server must be
        // a CraftServer and the object must be a 1.7 internal entity, or the casts fail.
        return CraftEntity.getEntity((CraftServer) Bukkit.getServer(), (net.minecraft.server.v1_7_R4.Entity) nmsEntity);
    }

    @Override
    public boolean isArmorStand(Entity entity) {
        // Armor stands first appear in 1.8, so older servers answer false before the ArmorStand
        // type is checked.
        if (version < 10800) {
            return false;
        }
        return entity instanceof ArmorStand;
    }

    @Override
    public Object toNBTTagCompound(Entity entity) {
        if (entity == null) {
            return null;
        }
        Object tag = nbtUtils.newNBTTagCompound();
        // The entity writes its state into the new compound: through e below 10900, through the
        // 1.9 class's e below 11200, and through save from 11200 on. The filled compound is
        // returned.
        if (BukkitUtils.getBukkitVersionNumber() < 10900) {
            net.minecraft.server.v1_7_R4.Entity e = toNMS(entity);
            e.e((NBTTagCompound) tag);
        } else if (BukkitUtils.getBukkitVersionNumber() < 11200) {
            net.minecraft.server.v1_9_R2.Entity e = toNMS(entity);
            e.e((net.minecraft.server.v1_9_R2.NBTTagCompound) tag);
        } else {
            net.minecraft.server.v1_12_R1.Entity e = toNMS(entity);
            e.save((net.minecraft.server.v1_12_R1.NBTTagCompound) tag);
        }
        return tag;
    }

    @Override
    public void applyNBTTagCompound(Entity entity, Object nbtTagCompound) {
        // Passes the compound to the 1.7 entity's f. The compound must be the 1.7 tag type, or the
        // cast fails.
        net.minecraft.server.v1_7_R4.Entity nmsEntity = toNMS(entity);
        nmsEntity.f((NBTTagCompound) nbtTagCompound);
    }

    @Override
    public Float getAbsorptionHearts(LivingEntity livingEntity) {
        // Works only for living entities, because the handle is used as the 1.7 living entity
        // class.
        EntityLiving nms = toNMS(livingEntity);
        return nms.getAbsorptionHearts();
    }

    @Override
    public void setAbsorptionHearts(LivingEntity livingEntity, float absorptionHearts) {
        EntityLiving nms = toNMS(livingEntity);
        nms.setAbsorptionHearts(absorptionHearts);
    }

    @Override
    public BoundingBox getAxisAlignedBB(Entity entity) {
        if (entity == null) {
            return null;
        }
        // Before 1.8 the box is the 1.7 entity's boundingBox field; later the named
        // getBoundingBox is used. Both work for any entity, living or not.
        if (BukkitUtils.getBukkitVersionNumber() < 10800) {
            net.minecraft.server.v1_7_R4.Entity nms = toNMS(entity);
            return boundingBoxUtils.fromNMS(nms.boundingBox);
        }
        // From 10800 on, the handle is used as the 1.8 entity type.
        net.minecraft.server.v1_8_R3.Entity nms = toNMS(entity);
        return boundingBoxUtils.fromNMS(nms.getBoundingBox());
    }
}
