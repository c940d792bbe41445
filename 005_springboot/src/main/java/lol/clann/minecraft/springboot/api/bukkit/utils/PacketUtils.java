package lol.clann.minecraft.springboot.api.bukkit.utils;

import org.bukkit.World;

/**
 * Returned packets are sent with PlayerUtils.sendPacket; newPacketPlayOutChat expects JSON text.
 */
public interface PacketUtils {
    /**
     * create a new packet to update a single block
     */
    <T> T newPacketPlayOutBlockChange(int x, int y, int z, World world);

    /**
     * create a new packet to update held slot index
     */
    <T> T newPacketPlayOutHeldItemSlot(int slot);

    /**
     * create a new chat packet ,the message is interpreted as json string
     */
    <T> T newPacketPlayOutChat(String message);
}
