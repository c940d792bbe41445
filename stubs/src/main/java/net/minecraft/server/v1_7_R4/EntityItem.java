// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

/** An item lying in the world. */
public class EntityItem extends Entity {
    private ItemStack itemStack;

    public EntityItem(World world, double x, double y, double z, ItemStack itemStack) {
        super(world);
        width = 0.25F;
        length = 0.25F;
        setPosition(x, y, z);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    protected void writeExtra(NBTTagCompound tag) {
        if (itemStack != null) {
            tag.set("Item", itemStack.save(new NBTTagCompound()));
        }
    }

    @Override
    protected void readExtra(NBTTagCompound tag) {
        // A missing Item gives null; the server kills the entity.
        itemStack = tag.hasKeyOfType("Item", 10) ? ItemStack.createStack(tag.getCompound("Item")) : null;
    }
}
