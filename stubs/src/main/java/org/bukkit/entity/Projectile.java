// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.entity;

public interface Projectile extends Entity {
}
