// Stand-in of the Minecraft server's class for the example host: not the real server.
package net.minecraft.server.v1_7_R4;

import com.mojang.authlib.GameProfile;

public class EntityHuman extends EntityLiving {
    private final GameProfile profile;

    public EntityHuman(World world, GameProfile profile) {
        super(world);
        this.profile = profile;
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
}
