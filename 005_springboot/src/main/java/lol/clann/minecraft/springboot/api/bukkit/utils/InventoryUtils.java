package lol.clann.minecraft.springboot.api.bukkit.utils;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import lol.clann.minecraft.springboot.api.model.Slot;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public interface InventoryUtils {

    /**
     * Converts to NMS
     */
    <T> T toNMS(Inventory inventory);

    void markDirty(Inventory inventory);

    /**
     * Converts to NMS
     */
    <T> T toNMS(InventoryView inventory);

    <T> boolean isNMSInventory(T nmsInventory);

    /**
     * Takes Object rather than Inventory, so the compiler does not check which inventory type is
     * passed; getItem and setItem do the same.
     */
    int getSize(Object inventory);


    ItemStack getItem(Object inventory, int pos);

    void setItem(Object inventory, int pos, ItemStack itemStack);

    List<Integer> emptySlots(Inventory inventory);

    Map<Integer, ItemStack> getContent(Inventory inventory);
    /**
     * Gets the remaining capacity for the specific item stack
     * in this inventory,
     * i.e. the amount of the item stack that could be added.
     *
     * @param itemStack the item stack whose capacity will be checked
     * @return the empty capacity.
     */
    int capabilityFor(Inventory inventory, ItemStack itemStack);


    /**
     * Counts the items in the inventory matching filter.
     *
     * @param filter the item stack to match
     * @return the amount found.
     */
    int count(Inventory inventory, ItemStack filter);

    Iterable<Slot> allSlots(Inventory inventory);


    Iterable<Slot> allEmptySlots(Inventory inventory);


    Iterable<Slot> allItems(Inventory inventory);


    /**
     * Matches against a sample ItemStack; the Predicate overload below allows any matching rule.
     */
    Iterable<Slot> allItems(Inventory inventory, ItemStack filter);

    /**
     * Iterate all slot that (ItemStack item )->boolean return true.
     */
    Iterable<Slot> allItems(Inventory inventory, Predicate<ItemStack> filter);

    /**
     * pull and put take an explicit amount that is separate from the item's own stack size.
     */
    Map<Integer, ItemStack> pull(Inventory inventory, ItemStack item, int amount);

    /**
     * Returns an int count; capabilityFor reports how much of an item the inventory can take.
     */
    int put(Inventory inventory, ItemStack item, int amount);

}
