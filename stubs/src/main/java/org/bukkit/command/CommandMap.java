// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.command;

import java.util.List;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);

    boolean dispatch(CommandSender sender, String cmdLine) throws CommandException;

    List<String> tabComplete(CommandSender sender, String cmdLine) throws IllegalArgumentException;
}
