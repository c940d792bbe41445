/*
 * Reads and changes Bukkit inventories, partly through their internal inventory objects and partly
 * through the Bukkit API. The content, counting and pulling methods walk the inventory with
 * InventoryIterator, which checks slots in index order and yields a Slot for each one its filter
 * accepts. Items are compared with ItemStackUtils.equalsIgnoreCount, so stacks that differ only in
 * amount count as the same item.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Predicate;

import lol.clann.minecraft.springboot.api.bukkit.utils.InventoryUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.ItemStackUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.LazyField;
import lol.clann.minecraft.springboot.api.model.Slot;

import net.minecraft.server.v1_7_R4.IInventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftItemStack;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InventoryUtilsImpl_all implements InventoryUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(InventoryUtilsImpl_all.class);

    @Autowired
    private ItemStackUtils itemStackUtils;

    @Override
    public <T> T toNMS(Inventory inventory) {
        // Only CraftInventory instances are accepted; the result is the internal inventory behind
        // it.
        return (T) ((CraftInventory) inventory).getInventory();
    }

    @Override
    public void markDirty(Inventory inventory) {
        ((IInventory) toNMS(inventory)).update();
    }

    @Override
    public <T> T toNMS(InventoryView inventoryView) {
        return (T) ((CraftInventoryView) inventoryView).getHandle();
    }

    @Override
    public boolean isNMSInventory(Object nmsTileEntity) {
        return nmsTileEntity instanceof IInventory;
    }

    @Override
    public int getSize(Object nmsInventory) {
        return ((IInventory) nmsInventory).getSize();
    }

    @Override
    public ItemStack getItem(Object nmsInventory, int index) {
        return itemStackUtils.toBukkit(((IInventory) nmsInventory).getItem(index));
    }

    @Override
    public void setItem(Object nmsInventory, int index, ItemStack itemStack) {
        // A CraftItemStack is converted through toNMS and any other stack through asNMSCopy before
        // it is stored in the internal inventory at index.
        if (itemStack instanceof CraftItemStack) {
            ((IInventory) nmsInventory).setItem(index, (net.minecraft.server.v1_7_R4.ItemStack) itemStackUtils.toNMS(itemStack));
        } else {
            ((IInventory) nmsInventory).setItem(index, (net.minecraft.server.v1_7_R4.ItemStack) itemStackUtils.asNMSCopy(itemStack));
        }
    }

    @Override
    public Map<Integer, ItemStack> getContent(Inventory inventory) {
        // Only non-empty slots appear as keys, so an empty inventory gives an empty map.
        Map<Integer, ItemStack> map = new HashMap<>();
        for (Slot slot : allItems(inventory)) {
            map.put(slot.getIndex(), slot.getItem());
        }
        return map;
    }

    @Override
    public int capabilityFor(Inventory inventory, ItemStack itemStack) {
        if (itemStackUtils.isEmpty(itemStack)) {
            return 0;
        }
        int count = 0;
        // Space per slot is the smaller of the inventory limit and the item limit. Example: with
        // an inventory limit of 64 and an item limit of 16, an empty slot adds 16, a matching slot
        // holding 10 adds 6, and a slot with a different item adds nothing.
        int maxStackSize = Math.min(inventory.getMaxStackSize(), itemStack.getMaxStackSize());
        int size = inventory.getSize();
        for (int i = 0; i < size; i++) {
            ItemStack slot = inventory.getItem(i);
            if (slot == null || slot.getType() == Material.AIR) {
                count += maxStackSize;
            } else if (itemStackUtils.equalsIgnoreCount(slot, itemStack)) {
                count += Math.max(maxStackSize - slot.getAmount(), 0);
            }
        }
        return count;
    }

    @Override
    public List<Integer> emptySlots(Inventory inventory) {
        List<Integer> slots = new ArrayList<>();
        int size = inventory.getSize();
        for (int i = 0; i < size; i++) {
            if (itemStackUtils.isEmpty(inventory.getItem(i))) {
                slots.add(i);
            }
        }
        return slots;
    }

    @Override
    public int count(Inventory inventory, ItemStack itemStack) {
        int count = 0;
        for (Slot slot : allItems(inventory, itemStack)) {
            // Only slots that hold the same item, ignoring amount, are summed.
            count += slot.getItem().getAmount();
        }
        return count;
    }

    @Override
    public Map<Integer, ItemStack> pull(Inventory inventory, ItemStack itemStack, int count) {
        Map<Integer, ItemStack> map = new HashMap<>();
        for (Slot slot : allItems(inventory, itemStack)) {
            // Takes from matching slots in index order until count is used up. Once count reaches
            // 0, the next sub is 0 and the map is returned. Example: count 20 over two slots
            // holding 16 each clears the first, leaves 12 in the second, and returns 16 and 4.
            int sub = Math.min(count, slot.getItem().getAmount());
            if (sub == 0) {
                return map;
            }
            ItemStack copy = slot.getItem().clone();
            copy.setAmount(sub);
            map.put(slot.getIndex(), copy);
            // A slot taken whole is cleared; otherwise the amount on its stack is reduced by the
            // amount taken.
            if (sub == slot.getItem().getAmount()) {
                slot.setItem(null);
            } else {
                slot.getItem().setAmount(slot.getItem().getAmount() - sub);
            }
            count -= sub;
        }
        return map;
    }

    @Override
    public int put(Inventory inventory, ItemStack itemStack, int count) {
        List<ItemStack> list = new ArrayList<>();
        // Because of operator precedence, a slot passes when it is empty, or when it holds the
        // same item below both the item's and the inventory's stack limits.
        Iterable<Slot> slots = allItems(inventory, i -> itemStackUtils.isEmpty(i) || itemStackUtils.equalsIgnoreCount(i, itemStack) && i.getAmount() < i.getMaxStackSize() && i.getAmount() < inventory.getMaxStackSize());
        for (Slot slot : slots) {
            if (count <= 0) {
                break;
            }
            // Each slot only sets the size of one batch. All batches are passed to addItem
            // together, and addItem decides where they land. Example: count 100 and limit 64, with
            // an empty slot followed by a slot holding 40, give batches of 64 and 24, and 12 is
            // returned.
            int itemCount = slot.getItem() == null ? 0 : slot.getItem().getAmount();
            int maxStackSize = Math.min(itemStack.getMaxStackSize(), inventory.getMaxStackSize());
            int putCount = Math.min(count, maxStackSize - itemCount);
            count -= putCount;
            ItemStack putItem = itemStack.clone();
            putItem.setAmount(putCount);
            list.add(putItem);
        }
        inventory.addItem(list.toArray(new ItemStack[list.size()]));
        return count;
    }

    /**
     * Each Iterable creates a new InventoryIterator for every loop, so it can be iterated more
     * than once and always starts from slot 0.
     */
    public Iterable<Slot> allSlots(Inventory inventory) {
        return () -> new InventoryIterator(inventory);
    }

    public Iterable<Slot> allEmptySlots(Inventory inventory) {
        return () -> new InventoryIterator(inventory, i -> itemStackUtils.isEmpty(i));
    }

    public Iterable<Slot> allItems(Inventory inventory) {
        return () -> new InventoryIterator(inventory, i -> !itemStackUtils.isEmpty(i));
    }

    public Iterable<Slot> allItems(Inventory inventory, ItemStack requireItemStack) {
        return () -> new InventoryIterator(inventory, requireItemStack);
    }

    public Iterable<Slot> allItems(Inventory inventory, Predicate<ItemStack> filter) {
        return () -> new InventoryIterator(inventory, filter);
    }

    private static class InventoryIterator implements Iterator<Slot> {

        /**
         * The static iterator has no outer instance to reach the injected field, so it fetches
         * ItemStackUtils from the Spring context on first use.
         */
        private static final LazyField<ItemStackUtils> itemStackUtils = LazyField.of(() -> SpringContext.getBean(ItemStackUtils.class));

        private int index = 0;
        private final int size;
        private final Inventory inventory;
        private final Predicate<ItemStack> filter;
        /**
         * Slot found ahead of time by findNext, or null when no later slot passes; hasNext only
         * checks this field.
         */
        private Slot next;

        public InventoryIterator(Inventory inventory) {
            this(inventory, i -> true);
        }

        public InventoryIterator(Inventory inventory, ItemStack item) {
            this(inventory, i -> itemStackUtils.get().equalsIgnoreCount(i, item));
        }

        public InventoryIterator(Inventory inventory, Predicate<ItemStack> filter) {
            this.size = inventory.getSize();
            this.inventory = inventory;
            this.filter = filter;
            // Searching in the constructor makes the first hasNext answer correct before next has
            // been called.
            findNext();
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public Slot next() {
            if (next == null) {
                throw new NoSuchElementException();
            }
            // findNext runs before the current slot is returned, so the following match has
            // already been chosen when the caller receives this one. Changes the caller then makes
            // to slots do not affect that choice.
            Slot next = this.next;
            findNext();
            return next;
        }

        private void findNext() {
            next = null;
            while (index < size) {
                ItemStack item = inventory.getItem(index);
                // The filter receives the raw item, which may be null for an empty slot. index
                // always advances, so each slot is tested at most once.
                if (filter.test(item)) {
                    next = new Slot(index++, inventory);
                    return;
                } else {
                    index++;
                }
            }
        }
    }
}
