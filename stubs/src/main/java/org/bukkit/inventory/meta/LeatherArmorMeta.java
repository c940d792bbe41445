// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {

    void setColor(Color color);

    LeatherArmorMeta clone();
}
