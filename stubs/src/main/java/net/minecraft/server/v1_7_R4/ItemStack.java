// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import org.bukkit.Material;

/** An item: numeric id, count, damage and tag; saved as {id:<short>, Count:<byte>, Damage:<short>, tag:{...}}. */
public final class ItemStack {
    public int id;
    public int count;
    private int damage;
    private NBTTagCompound tag;

    public ItemStack(int id, int count, int damage) {
        this.id = id;
        this.count = count;
        this.damage = damage;
    }

    private ItemStack() {
    }

    public static ItemStack createStack(NBTTagCompound tag) {
        ItemStack itemStack = new ItemStack();
        itemStack.c(tag);
        return itemStack;
    }

    public NBTTagCompound save(NBTTagCompound compound) {
        compound.setShort("id", (short) id);
        compound.setByte("Count", (byte) count);
        compound.setShort("Damage", (short) damage);
        if (tag != null) {
            compound.set("tag", tag.clone());
        }
        return compound;
    }

    /** Loads from compound. */
    public void c(NBTTagCompound compound) {
        id = compound.getShort("id");
        count = compound.getByte("Count");
        damage = Math.max(0, compound.getShort("Damage"));
        tag = compound.hasKeyOfType("tag", 10) ? (NBTTagCompound) compound.getCompound("tag").clone() : null;
    }

    public int getData() {
        return damage;
    }

    public void setData(int damage) {
        this.damage = damage;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }

    public ItemStack cloneItemStack() {
        ItemStack copy = new ItemStack(id, count, damage);
        copy.tag = tag == null ? null : (NBTTagCompound) tag.clone();
        return copy;
    }

    /** The display name from the tag, else the material's name in words ("Diamond Sword"). */
    public String getName() {
        NBTTagCompound display = tag == null ? null : tag.getCompound("display");
        if (display != null && display.hasKeyOfType("Name", 8)) {
            return display.getString("Name");
        }
        // Without a custom name this builds words from the Bukkit material name, unlike the
        // server, which gives the item's translated name.
        Material material = Material.getMaterial(id);
        if (material == null) {
            return "item." + id;
        }
        StringBuilder sb = new StringBuilder();
        for (String word : material.name().toLowerCase().split("_")) {
            sb.append(sb.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return count + "x" + id + "@" + damage + (tag == null ? "" : tag.toString());
    }
}
