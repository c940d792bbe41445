/*
 * Builds server packets for a block change, a held-item slot and a chat message, each returned
 * through an unchecked cast as whatever type the caller expects.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.bukkit.utils.PacketUtils;

import net.minecraft.server.v1_7_R4.ChatSerializer;
import net.minecraft.server.v1_7_R4.PacketPlayOutBlockChange;
import net.minecraft.server.v1_7_R4.PacketPlayOutChat;
import net.minecraft.server.v1_7_R4.PacketPlayOutHeldItemSlot;

import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.springframework.stereotype.Service;

@Service
@CompatibilityChecked
public class PacketUtilsImpl_all implements PacketUtils {

    @Override
    public <T> T newPacketPlayOutBlockChange(int x, int y, int z, World world) {
        // The packet needs the server-side world, which is unwrapped from the Bukkit world;
        // anything other than a CraftWorld fails the cast.
        return (T) new PacketPlayOutBlockChange(x, y, z, ((CraftWorld) world).getHandle());
    }

    @Override
    public <T> T newPacketPlayOutHeldItemSlot(int slot) {
        return (T) new PacketPlayOutHeldItemSlot(slot);
    }

    @Override
    public <T> T newPacketPlayOutChat(String message) {
        // ChatSerializer.a turns the message text into the chat component the packet carries.
        return (T) new PacketPlayOutChat(ChatSerializer.a(message));
    }
}
