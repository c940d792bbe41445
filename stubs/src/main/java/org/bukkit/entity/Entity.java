// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    int getEntityId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    void setFallDistance(float distance);
}
