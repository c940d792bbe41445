// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    Server getServer();

    String getName();

    boolean isOp();

    void setOp(boolean value);

    boolean hasPermission(String name);
}
