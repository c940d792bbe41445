// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {

    boolean setOwner(String owner);

    SkullMeta clone();
}
