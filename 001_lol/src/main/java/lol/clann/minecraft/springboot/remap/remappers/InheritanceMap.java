/*
 * Stores each class name's list of parent names; setParents replaces any earlier entry.
 */
package lol.clann.minecraft.springboot.remap.remappers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InheritanceMap {

	protected final List<String> emptyList = new ArrayList<>();

	protected final Map<String, List<String>> _inheritanceMap = new HashMap<>();

	public InheritanceMap() {
	}

	public boolean hasParents(String className) {
		return _inheritanceMap.containsKey(className);
	}

	/**
	 * Returns null for a class that was never set.
	 */
	public List<String> getParents(String className) {
		return _inheritanceMap.get(className);
	}

	/**
	 * Null or empty parents store the shared emptyList, so hasParents still turns true; any other
	 * collection is copied, so later changes to it are not seen here.
	 */
	public void setParents(String className, Collection<String> parents) {
		if(parents == null || parents.isEmpty()) {
			_inheritanceMap.put(className, emptyList);
		} else {
			_inheritanceMap.put(className, new ArrayList<>(parents));
		}
	}

}
