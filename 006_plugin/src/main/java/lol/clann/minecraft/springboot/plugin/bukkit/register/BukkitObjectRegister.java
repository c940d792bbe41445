/*
 * Supplies the main Bukkit server singletons to the bean registry through the BeanRegister service
 * interface, keyed by bean name. On a platform that AdapterContext does not report as Bukkit, it
 * returns an empty map.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.register;

import com.google.auto.service.AutoService;

import java.util.HashMap;
import java.util.Map;

import lol.clann.minecraft.springboot.api.spi.bean.BeanRegister;
import lol.clann.minecraft.springboot.bukkit.plugin.AdapterContext;

import org.bukkit.Bukkit;

@AutoService(BeanRegister.class)
public class BukkitObjectRegister implements BeanRegister{
	@Override
	public Map<String,Object> getBasePackages() {
		Map<String,Object> map = new HashMap<>();
		// Outside Bukkit, none of the Bukkit static getters are called and no beans are added.
		if(AdapterContext.isBukkit()) {
			map.put("server", Bukkit.getServer());
			map.put("consoleSender", Bukkit.getConsoleSender());
			map.put("servicesManager", Bukkit.getServicesManager());
			map.put("scoreboardManager", Bukkit.getScoreboardManager());
			map.put("bukkitScheduler", Bukkit.getScheduler());
			map.put("pluginManager", Bukkit.getPluginManager());
			map.put("messenger", Bukkit.getMessenger());
			map.put("itemFactory", Bukkit.getItemFactory());
		}
		return map;
	}
}
