// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

/** A human's 36 slots (0-8 the hot bar) and the held one; saved as a list of item compounds with their Slot. */
public class PlayerInventory implements IInventory {
    /**
     * There are no armor slots here, unlike the server's inventory, which saves them from Slot
     * 100.
     */
    public final ItemStack[] items = new ItemStack[36];
    public int itemInHandIndex;

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack itemStack) {
        items[index] = itemStack;
    }

    public void update() {
    }

    public NBTTagList save(NBTTagList list) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                NBTTagCompound tag = new NBTTagCompound();
                tag.setByte("Slot", (byte) i);
                list.add(items[i].save(tag));
            }
        }
        return list;
    }

    public void load(NBTTagList list) {
        java.util.Arrays.fill(items, null);
        for (int i = 0; i < list.size(); i++) {
            NBTTagCompound tag = (NBTTagCompound) list.get(i);
            items[tag.getByte("Slot") & 255] = ItemStack.createStack(tag);
        }
    }
}
