// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import java.util.Objects;

import net.minecraft.server.v1_7_R4.NBTTagCompound;
import net.minecraft.server.v1_7_R4.NBTTagString;

import org.bukkit.inventory.meta.SkullMeta;

/** Adds the tag's SkullOwner. */
public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private String owner;

    @Override
    void load(NBTTagCompound tag) {
        super.load(tag);
        owner = tag.hasKeyOfType("SkullOwner", 8) ? tag.getString("SkullOwner") : null;
    }

    @Override
    void apply(NBTTagCompound tag) {
        super.apply(tag);
        putOrRemove(tag, "SkullOwner", new NBTTagString(String.valueOf(owner)), owner == null);
    }

    /**
     * Always returns true here, while the real CraftMetaSkull refuses a name longer than 16
     * characters and returns false.
     */
    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public CraftMetaSkull clone() {
        return (CraftMetaSkull) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(((CraftMetaSkull) o).owner, owner);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + Objects.hashCode(owner);
    }
}
