/*
 * Converts chat components to and from JSON text by calling the server's chat serializer for the
 * running version, which is chosen from the Bukkit version number on each call.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.bukkit.utils.ChatSerializerUtils;
import lol.clann.minecraft.springboot.bukkit.utils.BukkitUtils;

import org.springframework.stereotype.Service;

@Service
@CompatibilityChecked
public class ChatSerializerUtilsImpl_all implements ChatSerializerUtils {

    @Override
    public <T> String serialize(T iChatBaseComponent) {
        // Below 10800 the 1.7 serializer is used. Every later version goes through the 1.8
        // serializer, and the argument is cast to that version's component type.
        if (BukkitUtils.getBukkitVersionNumber() < 10800) {
            return net.minecraft.server.v1_7_R4.ChatSerializer.a((net.minecraft.server.v1_7_R4.IChatBaseComponent)iChatBaseComponent);
        } else {
            return net.minecraft.server.v1_8_R3.IChatBaseComponent.ChatSerializer.a((net.minecraft.server.v1_8_R3.IChatBaseComponent)iChatBaseComponent);
        }
    }

    @Override
    public <T> T deserialize(String content) {
        // There are three version bands: below 10800 the 1.7 parser is used, from 10800 to 10899
        // the 1.8 parser, and from 10900 up the 1.9 serializer's b.
        if (BukkitUtils.getBukkitVersionNumber() < 10800) {
            return (T)net.minecraft.server.v1_7_R4.ChatSerializer.a(content);
        } else if (BukkitUtils.getBukkitVersionNumber() < 10900) {
            return (T)net.minecraft.server.v1_8_R3.IChatBaseComponent.ChatSerializer.a(content);
        } else {
            return (T)net.minecraft.server.v1_9_R2.IChatBaseComponent.ChatSerializer.b(content);
        }
    }
}
