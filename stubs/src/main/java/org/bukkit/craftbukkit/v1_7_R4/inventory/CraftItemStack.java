// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import java.util.Objects;

import net.minecraft.server.v1_7_R4.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** A Bukkit item over the server's item in handle (null: air); its meta lives in that item's tag. */
public final class CraftItemStack extends ItemStack {
    net.minecraft.server.v1_7_R4.ItemStack handle;

    private CraftItemStack(net.minecraft.server.v1_7_R4.ItemStack handle) {
        this.handle = handle;
    }

    public static net.minecraft.server.v1_7_R4.ItemStack asNMSCopy(ItemStack original) {
        if (original instanceof CraftItemStack) {
            net.minecraft.server.v1_7_R4.ItemStack handle = ((CraftItemStack) original).handle;
            return handle == null ? null : handle.cloneItemStack();
        }
        if (original == null || original.getType() == Material.AIR) {
            return null;
        }
        net.minecraft.server.v1_7_R4.ItemStack stack = new net.minecraft.server.v1_7_R4.ItemStack(original.getType().getId(), original.getAmount(), original.getDurability());
        setItemMeta(stack, original.getItemMeta());
        return stack;
    }

    public static CraftItemStack asCraftCopy(ItemStack original) {
        return new CraftItemStack(asNMSCopy(original));
    }

    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_7_R4.ItemStack original) {
        return new CraftItemStack(original);
    }

    private static boolean setItemMeta(net.minecraft.server.v1_7_R4.ItemStack item, ItemMeta meta) {
        // Merges into the item's existing tag; CraftBukkit writes the meta into a new, empty tag.
        NBTTagCompound tag = item.hasTag() ? item.getTag() : new NBTTagCompound();
        if (meta != null) {
            ((CraftMetaItem) meta).apply(tag);
        }
        item.setTag(meta == null || tag.isEmpty() ? null : tag);
        // Always true here; CraftBukkit returns false, leaving the item unchanged, when the meta
        // does not fit its type.
        return true;
    }

    @Override
    public Material getType() {
        return handle == null ? Material.AIR : Material.getMaterial(handle.id);
    }

    @Override
    public int getAmount() {
        return handle == null ? 0 : handle.count;
    }

    @Override
    public void setAmount(int amount) {
        // A 0 is kept as a count here; CraftBukkit drops the handle instead, turning the stack
        // into air.
        if (handle != null) {
            handle.count = amount;
        }
    }

    @Override
    public short getDurability() {
        return handle == null ? 0 : (short) handle.getData();
    }

    @Override
    public void setDurability(short durability) {
        if (handle != null) {
            handle.setData(durability);
        }
    }

    @Override
    public ItemMeta getItemMeta() {
        ItemMeta meta = Bukkit.getItemFactory().getItemMeta(getType());
        if (meta != null && handle.hasTag()) {
            ((CraftMetaItem) meta).load(handle.getTag());
        }
        return meta;
    }

    @Override
    public boolean setItemMeta(ItemMeta meta) {
        return handle != null && setItemMeta(handle, meta);
    }

    /** Same id, damage and tag. */
    @Override
    public boolean isSimilar(ItemStack o) {
        if (o == null) {
            return false;
        }
        net.minecraft.server.v1_7_R4.ItemStack other = o instanceof CraftItemStack ? ((CraftItemStack) o).handle : asNMSCopy(o);
        if (handle == null || other == null) {
            return handle == other;
        }
        return handle.id == other.id && handle.getData() == other.getData() && Objects.equals(handle.getTag(), other.getTag());
    }

    @Override
    public CraftItemStack clone() {
        return new CraftItemStack(handle == null ? null : handle.cloneItemStack());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getType(), getAmount(), getDurability(), handle == null ? null : handle.getTag());
    }

    @Override
    public String toString() {
        return "CraftItemStack{" + getType() + " x " + getAmount() + (handle == null || !handle.hasTag() ? "" : ", " + handle.getTag()) + "}";
    }
}
