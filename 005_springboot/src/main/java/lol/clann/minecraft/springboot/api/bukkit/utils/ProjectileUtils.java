package lol.clann.minecraft.springboot.api.bukkit.utils;

import java.util.Map;

import lol.clann.minecraft.springboot.api.bukkit.model.ProjectileHolder;

public interface ProjectileUtils {

    /**
     * Projectile holders keyed by name.
     */
    Map<String, ProjectileHolder> getProjectileMap();
}
