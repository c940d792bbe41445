/*
 * Maps Bukkit Material constants to and from their numeric ids and their enum names, using tables
 * filled once when the class loads by reading each constant's private id field through reflection.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import java.util.HashMap;
import java.util.Map;

import lol.clann.minecraft.springboot.api.bukkit.utils.MaterialUtils;
import lol.clann.minecraft.springboot.api.model.reflect.FieldInvoker;

import org.bukkit.Material;
import org.springframework.stereotype.Service;

import relocate.com.google.common.collect.BiMap;
import relocate.com.google.common.collect.HashBiMap;

@Service
public class MaterialUtilsImpl implements MaterialUtils {

    private static FieldInvoker id;
    private static BiMap<Integer, Material> byId = HashBiMap.create();
    private static Map<String, Material> byName = new HashMap<>();

    static {
        try {
            id = new FieldInvoker(Material.class.getDeclaredField("id"));
        } catch (NoSuchFieldException e) {
            // If Material has no id field, class loading fails with this wrapped exception.
            throw new RuntimeException(e);
        }
        for (Material material : Material.values()) {
            byName.put(material.name(), material);
            // If two constants share an id, the later one replaces the earlier under that key, and
            // the earlier then has no id entry.
            byId.put((Integer) id.get(material), material);
        }
    }

    @Override
    public int getId(Material material) {
        // An unmapped material gives null, which fails with a NullPointerException when unboxed to
        // int.
        return byId.inverse().get(material);
    }

    @Override
    public Material getById(int id) {
        return byId.get(id);
    }

    @Override
    public Material getById(String id) {
        // Looks up by exact, case-sensitive enum constant name; an unknown name gives null.
        return byName.get(id);
    }
}
