/*
 * Adds the listSoundCategory subcommand to devtools, which sends the caller every SoundCategory
 * constant name on one line through ListItemUtils. The command is present only when the Minecraft
 * version condition with minimum 11100 is met.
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

import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;

@ConditionalOnMinecraftVersion(@MinecraftVersionRange(min = 11100))
@CommandDefine(name = "devtools")
public class ListSoundCategoryCommand {

    @Command(showArgs = "listSoundCategory", des = "列出所有SoundCategory")
    private boolean listSoundCategory(@Sender CommandSender sender) throws Exception {
        ListItemUtils.listInSingleLine(sender, "%s",
                Arrays.stream(SoundCategory.values()).filter(Objects::nonNull).map(i -> i.name()));
        // Returns true on every path, whatever the list held.
        return true;
    }

}
