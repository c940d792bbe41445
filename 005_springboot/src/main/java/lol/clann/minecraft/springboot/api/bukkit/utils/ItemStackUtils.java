/*
 * Contract for item-stack helpers. It covers conversion to and from server-internal stacks and NBT
 * tags, reading and editing tag-backed properties such as lore, display name, repair cost and
 * unbreakable, and saving and loading single stacks or lists of stacks under a name. The default
 * methods use only the Bukkit ItemStack API.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import java.io.File;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public interface ItemStackUtils {

    /**
     * Null and AIR also count as empty, so a slot's raw content can be passed straight in.
     */
    default boolean isEmpty(ItemStack itemStack) {
        // A stack of zero or a negative amount also counts as empty.
        return itemStack == null || itemStack.getType() == Material.AIR || itemStack.getAmount() <= 0;
    }

    File getItemStackDir();

    File getItemStacksDir();

    <T> T toNMS(ItemStack itemStack);

    /**
     * asCraftCopy returns a Bukkit ItemStack, while asNMSCopy returns the server-internal form.
     */
    ItemStack asCraftCopy(ItemStack itemStack);

    <T> T asNMSCopy(ItemStack itemStack);

    <T> ItemStack toBukkit(T nmsItemStack);

    ItemStack copy(ItemStack itemStack);

    <T> T toNBTTagCompound(ItemStack itemStack);

    /**
     * Get NMS Tag.
     *
     * @param itemStack the item stack
     * @return the NMS tag
     */
    <T> T getTag(ItemStack itemStack);

    /**
     * Get display tag
     *
     * @param itemStack item stack
     * @return nmsDisplayTag
     */
    <T> T getDisplayTag(ItemStack itemStack);

    <T> T getOrCreateTag(ItemStack itemStack);

    /**
     * tag.getOrCreateTag("display")
     */
    <T> T getOrCreateDisplayTag(ItemStack itemStack);

    /**
     * @param itemStack item stack
     * @param tag       nmsTag
     */
    <T> void setTag(ItemStack itemStack, T tag);

    <T> ItemStack fromNBTTagCompound(T tag);

    /**
     * itemstack to json
     */
    String toJsonStringForRawMessage(ItemStack itemStack);

    void setUnbreakable(ItemStack itemStack, boolean unbreakable);

    boolean isUnbreakable(ItemStack itemStack);

    int getRepairCost(ItemStack itemStack);

    void setRepairCost(ItemStack itemStack, int cost);

    List<String> getLore(ItemStack itemStack);

    void setLore(ItemStack itemStack, List<String> lore);

    String getDisplayName(ItemStack itemStack);

    void setDisplayName(ItemStack itemStack, String displayName);

    /**
     * save pairs with get, and saves with gets, through the same name.
     */
    void save(ItemStack self, String name);

    ItemStack get(String name);

    void saves(List<ItemStack> self, String name);

    List<ItemStack> gets(String name);

    /**
     * 比较物品除数量以外是否相同.
     */
    default boolean equalsIgnoreCount(ItemStack i1, ItemStack i2) {
        // The same reference, including both being null, is equal without looking at the stacks.
        if (i1 == i2) {
            return true;
        } else if (i1 == null || i2 == null) {
            return false;
        }
        // Both amounts are kept so they can be put back after the comparison.
        int c1 = i1.getAmount();
        int c2 = i2.getAmount();
        // ItemStack.equals also compares amounts, so both are set to 1 first to leave only type
        // and metadata in play. For example, 16 stone against 3 stone compares as 1 against 1,
        // gives true, and the stacks are then reset to 16 and 3.
        i1.setAmount(1);
        i2.setAmount(1);
        // Both stacks are changed for the length of this call, even though the method returns only
        // a boolean.
        boolean eq = Objects.equals(i1, i2);
        // Restoring after the comparison leaves each caller's stack with its original amount.
        i1.setAmount(c1);
        i2.setAmount(c2);
        return eq;
    }
}
