// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
