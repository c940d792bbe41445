/*
 * Adds the listParticle subcommand to devtools, which sends the caller every Particle constant
 * name on one line through ListItemUtils. The command exists only when the Minecraft version
 * condition with minimum 10900 holds.
 */
package lol.clann.minecraft.springboot.plugin.module.devtools.commands;

import java.util.Arrays;
import java.util.Objects;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.annotation.condition.ConditionalOnMinecraftVersion;
import lol.clann.minecraft.springboot.api.annotation.condition.MinecraftVersionRange;
import lol.clann.minecraft.springboot.plugin.module.devtools.ListItemUtils;

import org.bukkit.Particle;
import org.bukkit.command.CommandSender;

@ConditionalOnMinecraftVersion(@MinecraftVersionRange(min = 10900))
@CommandDefine(name = "devtools")
public class ListParticleCommand {

    @Command(showArgs = "listParticle", des = "列出所有Particle")
    private boolean listParticle(@Sender CommandSender sender) {
        ListItemUtils.listInSingleLine(sender, "%s",
                Arrays.stream(Particle.values()).filter(Objects::nonNull).map(i -> i.name()));
        // Returns true on every path, whatever the list held.
        return true;
    }

}
