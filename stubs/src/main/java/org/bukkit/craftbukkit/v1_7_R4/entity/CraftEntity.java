// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.UUID;

import net.minecraft.server.v1_7_R4.EntityHuman;
import net.minecraft.server.v1_7_R4.EntityItem;
import net.minecraft.server.v1_7_R4.EntityLiving;
import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** The Bukkit side of a server entity: every value is read from and written to the entity. */
public class CraftEntity implements Entity {
    protected final CraftServer server;
    protected final net.minecraft.server.v1_7_R4.Entity entity;

    public CraftEntity(CraftServer server, net.minecraft.server.v1_7_R4.Entity entity) {
        this.server = server;
        this.entity = entity;
    }

    /** The entity's one wrapper, made on the first call: a CraftPlayer for an EntityPlayer. */
    public static CraftEntity getEntity(CraftServer server, net.minecraft.server.v1_7_R4.Entity entity) {
        if (entity.bukkitEntity == null) {
            // Only these three kinds get their own class here; CraftBukkit wraps each kind, such
            // as an item or a mob, in its matching class.
            entity.bukkitEntity = entity instanceof EntityPlayer ? new CraftPlayer(server, (EntityPlayer) entity)
                    : entity instanceof EntityHuman ? new CraftHumanEntity(server, (EntityHuman) entity)
                    : entity instanceof EntityLiving ? new CraftLivingEntity(server, (EntityLiving) entity) : new CraftEntity(server, entity);
        }
        return entity.bukkitEntity;
    }

    public net.minecraft.server.v1_7_R4.Entity getHandle() {
        return entity;
    }

    public int getEntityId() {
        return entity.getId();
    }

    public UUID getUniqueId() {
        return entity.getUniqueID();
    }

    public EntityType getType() {
        // Any entity but an item or a human gives UNKNOWN here, unlike CraftBukkit.
        return entity instanceof EntityItem ? EntityType.DROPPED_ITEM : EntityType.UNKNOWN;
    }

    public Location getLocation() {
        return new Location(getWorld(), entity.locX, entity.locY, entity.locZ, entity.yaw, entity.pitch);
    }

    public World getWorld() {
        for (World world : server.getWorlds()) {
            if (((CraftWorld) world).getHandle() == entity.world) {
                return world;
            }
        }
        return null;
    }

    public void setFallDistance(float distance) {
        entity.fallDistance = distance;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + getEntityId() + ",type=" + getType() + '}';
    }
}
