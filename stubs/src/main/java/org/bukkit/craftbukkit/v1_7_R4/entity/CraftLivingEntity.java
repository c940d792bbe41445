// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final double eyeHeight;

    public CraftLivingEntity(CraftServer server, EntityType type, UUID uuid, Location location, double eyeHeight) {
        super(server, type, uuid, location);
        this.eyeHeight = eyeHeight;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, eyeHeight, 0);
    }
}
