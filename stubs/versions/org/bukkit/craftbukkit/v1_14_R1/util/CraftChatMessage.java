// Compile-only declaration (the remapping loader turns this version into v1_7_R4; never loaded on the 1.7.10 stand-in): not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_14_R1.util;

import net.minecraft.server.v1_14_R1.EnumChatFormat;
import net.minecraft.server.v1_14_R1.IChatBaseComponent;

public class CraftChatMessage {
    private CraftChatMessage() { throw new UnsupportedOperationException(); }

    public static IChatBaseComponent wrapOrEmpty(String message) { throw new UnsupportedOperationException(); }

    /**
     * Throws; the real one converts to JSON.
     */
    public static String toJSON(IChatBaseComponent component) { throw new UnsupportedOperationException(); }

    public static String fromComponent(IChatBaseComponent component, EnumChatFormat defaultColor) { throw new UnsupportedOperationException(); }
}
