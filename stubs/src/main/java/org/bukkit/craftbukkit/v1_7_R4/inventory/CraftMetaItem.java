// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.server.v1_7_R4.NBTTagCompound;
import net.minecraft.server.v1_7_R4.NBTTagList;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/** An item's meta as its tag holds it: display.Name and ench [{id, lvl}]. */
public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    /**
     * Reads only display.Name and ench, while the real CraftMetaItem also reads display.Lore and
     * RepairCost, which this stub never holds.
     */
    void load(NBTTagCompound tag) {
        NBTTagCompound display = tag.getCompound("display");
        displayName = display.hasKeyOfType("Name", 8) ? display.getString("Name") : null;
        NBTTagList ench = tag.getList("ench");
        for (int i = 0; i < ench.size(); i++) {
            NBTTagCompound e = (NBTTagCompound) ench.get(i);
            Enchantment type = Enchantment.getById(e.getShort("id"));
            if (type != null) {
                enchants.put(type, (int) e.getShort("lvl"));
            }
        }
    }

    /** Writes the meta into tag; keys that it does not hold stay as they are. */
    void apply(NBTTagCompound tag) {
        NBTTagCompound display = tag.getCompound("display");
        if (displayName == null) {
            display.remove("Name");
        } else {
            display.setString("Name", displayName);
        }
        putOrRemove(tag, "display", display, display.isEmpty());
        NBTTagList ench = new NBTTagList();
        for (Map.Entry<Enchantment, Integer> e : enchants.entrySet()) {
            NBTTagCompound c = new NBTTagCompound();
            c.setShort("id", (short) e.getKey().getId());
            c.setShort("lvl", e.getValue().shortValue());
            ench.add(c);
        }
        putOrRemove(tag, "ench", ench, enchants.isEmpty());
    }

    static void putOrRemove(NBTTagCompound tag, String key, net.minecraft.server.v1_7_R4.NBTBase value, boolean remove) {
        if (remove) {
            tag.remove(key);
        } else {
            tag.set(key, value);
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < 1 || level > ench.getMaxLevel())) {
            return false;
        }
        return !Objects.equals(enchants.put(ench, level), level);
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem m = (CraftMetaItem) super.clone();
            m.enchants = new LinkedHashMap<>(enchants);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(((CraftMetaItem) o).displayName, displayName)
                && ((CraftMetaItem) o).enchants.equals(enchants);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, enchants);
    }

    @Override
    public String toString() {
        return "meta{name=" + displayName + ", enchants=" + enchants + "}";
    }
}
