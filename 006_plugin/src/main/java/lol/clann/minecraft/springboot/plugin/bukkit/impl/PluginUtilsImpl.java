/*
 * Exposes this plugin's own JavaPlugin instance, looked up by name in Bukkit's plugin manager when
 * the bean is created.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import lol.clann.minecraft.springboot.api.bukkit.utils.PluginUtils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.springframework.stereotype.Service;

@Service
public class PluginUtilsImpl implements PluginUtils{
	private JavaPlugin self = (JavaPlugin) Bukkit.getPluginManager().getPlugin("SpringBootPlugin");
	
	@Override
	public JavaPlugin getSelf() {
		return self;
	}
}
