/*
 * At startup, scans the org.bukkit packages for classes assignable to Projectile and builds a map
 * from a short name to a ProjectileHolder for each concrete class. Abstract types are skipped. The
 * map is then replaced by an immutable copy, so getProjectileMap returns a read-only view that
 * never changes after init.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.bukkit.model.ProjectileHolder;
import lol.clann.minecraft.springboot.api.bukkit.utils.ProjectileUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.core.ClassScanner;

import org.bukkit.entity.Projectile;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.stereotype.Service;

import relocate.com.google.common.collect.ImmutableMap;

@Service
public class ProjectileUtilsImpl implements ProjectileUtils{
	private Map<String,ProjectileHolder> projectileMap = new HashMap<>();
	
	@PostConstruct
	private void init() throws ClassNotFoundException {
		ClassScanner scanner = new ClassScanner(SpringContext.getApplicationEnvironment());
		scanner.addIncludeFilter(new AssignableTypeFilter(Projectile.class));
		Set<String> set = scanner.doScan("org.bukkit");
		for(String className : set) {
			Class cls = Class.forName(className);
			if(Modifier.isAbstract(cls.getModifiers())) {
				continue;
			}
			if(Modifier.isInterface(cls.getModifiers())) {
				continue;
			}
			
			// Every "Craft" in the simple name is removed, so CraftArrow becomes "Arrow"; two
			// classes that reduce to the same name leave only the one put last.
			String name = cls.getSimpleName().replace("Craft", "");
			projectileMap.put(name,new ProjectileHolder(cls));
		}
		// ImmutableMap.copyOf makes the returned map reject changes with
		// UnsupportedOperationException.
		projectileMap = ImmutableMap.copyOf(projectileMap);
	}

	@Override
	public Map<String, ProjectileHolder> getProjectileMap() {
		return projectileMap;
	}
}
