// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class CraftEntity implements Entity {
    private static final AtomicInteger entityCount = new AtomicInteger(1);
    protected final CraftServer server;
    private final int id = entityCount.getAndIncrement();
    private final UUID uuid;
    private final EntityType type;
    private final Location location;
    private float fallDistance;

    public CraftEntity(CraftServer server, EntityType type, UUID uuid, Location location) {
        this.server = server;
        this.type = type;
        this.uuid = uuid;
        this.location = location.clone();
    }

    public int getEntityId() {
        return id;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void setFallDistance(float distance) {
        this.fallDistance = distance;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ",type=" + type + '}';
    }
}
