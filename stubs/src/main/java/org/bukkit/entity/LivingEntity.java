// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity extends Entity {

    Location getEyeLocation();
}
