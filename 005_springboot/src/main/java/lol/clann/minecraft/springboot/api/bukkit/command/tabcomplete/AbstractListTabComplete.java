/*
 * Base for completers that can list every candidate. Subclasses supply getCandidates, and
 * tabComplete narrows that list to entries matching the argument being typed.
 */
package lol.clann.minecraft.springboot.api.bukkit.command.tabcomplete;

import java.util.List;
import java.util.stream.Collectors;

import lol.clann.minecraft.springboot.api.bukkit.command.TabComplete;

import org.bukkit.command.CommandSender;

/**
 * Gives back the candidates that start with the last argument, ignoring case.
 */
public abstract class AbstractListTabComplete implements TabComplete {

    protected abstract List<String> getCandidates(CommandSender sender, String alias, String[] args);

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // With no arguments the prefix is empty and every candidate passes. For example, a last
        // argument of "Tr" becomes "tr", which keeps "true" and drops "false".
        String prefix = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        return getCandidates(sender, alias, args).stream().filter(c -> c.toLowerCase().startsWith(prefix)).collect(Collectors.toList());
    }
}
