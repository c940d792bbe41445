// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import net.minecraft.server.v1_7_R4.NBTTagCompound;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/** Adds the tag's display.color, left out while it is the default. */
public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    private Color color = Color.fromRGB(0xA06540);

    @Override
    void load(NBTTagCompound tag) {
        super.load(tag);
        NBTTagCompound display = tag.getCompound("display");
        setColor(display.hasKeyOfType("color", 3) ? Color.fromRGB(display.getInt("color")) : null);
    }

    @Override
    void apply(NBTTagCompound tag) {
        super.apply(tag);
        NBTTagCompound display = tag.getCompound("display");
        if (color.asRGB() != 0xA06540) {
            display.setInt("color", color.asRGB());
            tag.set("display", display);
        } else if (display.hasKey("color")) {
            display.remove("color");
            putOrRemove(tag, "display", display, display.isEmpty());
        }
    }

    public void setColor(Color color) {
        this.color = color == null ? Color.fromRGB(0xA06540) : color;
    }

    @Override
    public CraftMetaLeatherArmor clone() {
        return (CraftMetaLeatherArmor) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((CraftMetaLeatherArmor) o).color.equals(color);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + color.hashCode();
    }
}
