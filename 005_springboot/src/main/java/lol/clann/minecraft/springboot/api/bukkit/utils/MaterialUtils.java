/*
 * Maps materials to numeric ids and back; the reverse lookup takes the id as an int or as a
 * string.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import org.bukkit.Material;

public interface MaterialUtils {

    int getId(Material material);

    Material getById(int id);

    Material getById(String id);
}
