// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

public interface IInventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack itemStack);

    /** Marks the contents changed. */
    void update();
}
