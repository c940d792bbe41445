/*
 * Spring service, annotated with a minimum Minecraft version of 11500, that extends
 * NBTUtilsImpl_all and creates string NBT tags through the v1_15_R1 NBTTagString static factory a.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.annotation.condition.ConditionalOnMinecraftVersion;
import lol.clann.minecraft.springboot.api.annotation.condition.MinecraftVersionRange;

import net.minecraft.server.v1_15_R1.NBTTagString;

import org.springframework.stereotype.Service;

/**
 * The unchecked suppression covers the generic cast in createNBTTagString.
 */
@SuppressWarnings("unchecked")
@Service
@CompatibilityChecked
@ConditionalOnMinecraftVersion(@MinecraftVersionRange(min = 11500))
public class NBTUtilsImpl_v1500u extends NBTUtilsImpl_all {

    /**
     * T is inferred from the caller's target type, so callers receive the tag without naming
     * NBTTagString.
     */
    public <T> T createNBTTagString(String value) {
        // A wrong T fails at the caller's assignment.
        return (T) NBTTagString.a(value);
    }

}
