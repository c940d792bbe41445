// Compile-only declaration (the remapping loader turns this version into v1_7_R4; never loaded on the 1.7.10 stand-in): not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_14_R1;

import net.minecraft.server.v1_14_R1.WorldServer;

public class CraftWorld {
    private CraftWorld() { throw new UnsupportedOperationException(); }

    /**
     * The real getter returns the world handle.
     */
    public WorldServer getHandle() { throw new UnsupportedOperationException(); }
}
