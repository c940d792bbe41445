// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import com.mojang.authlib.GameProfile;

public class EntityHuman extends EntityLiving {
    private final GameProfile profile;
    public final PlayerInventory inventory = new PlayerInventory();

    public EntityHuman(World world, GameProfile profile) {
        super(world);
        this.profile = profile;
        // A null id keeps a random UUID here; the server derives one from the player name instead.
        if (profile.getId() != null) {
            uniqueID = profile.getId();
        }
    }

    public GameProfile getProfile() {
        return profile;
    }

    public String getName() {
        return profile.getName();
    }

    @Override
    protected void writeExtra(NBTTagCompound tag) {
        super.writeExtra(tag);
        tag.set("Inventory", inventory.save(new NBTTagList()));
        tag.setInt("SelectedItemSlot", inventory.itemInHandIndex);
    }

    @Override
    protected void readExtra(NBTTagCompound tag) {
        super.readExtra(tag);
        inventory.load(tag.getList("Inventory"));
        inventory.itemInHandIndex = tag.getInt("SelectedItemSlot");
    }
}
