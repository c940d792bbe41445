/*
 * Supplies completion candidates from the sender, the alias used and the arguments typed so far.
 */
package lol.clann.minecraft.springboot.api.bukkit.command;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface TabComplete {

    List<String> tabComplete(CommandSender sender, String alias, String[] args);
}
