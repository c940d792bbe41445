// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new ConcurrentHashMap<>();

    /** Registers "fallbackPrefix:label" always, the label and each alias when still free. */
    public boolean register(String fallbackPrefix, Command command) {
        fallbackPrefix = fallbackPrefix.toLowerCase().trim();
        boolean registered = register(command.getName(), command, fallbackPrefix, false);
        for (String alias : command.getAliases()) {
            register(alias, command, fallbackPrefix, true);
        }
        return registered;
    }

    private boolean register(String label, Command command, String fallbackPrefix, boolean alias) {
        label = label.toLowerCase().trim();
        knownCommands.put(fallbackPrefix + ":" + label, command);
        if (alias && knownCommands.containsKey(label)) {
            return false;
        }
        // An existing entry under the label is never replaced here. The real map overwrites an
        // entry that got there as another command's alias, and refuses only a command registered
        // under that exact label.
        return knownCommands.putIfAbsent(label, command) == null;
    }

    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }

    public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
        String[] args = commandLine.split(" ");
        if (args.length == 0) {
            return false;
        }
        String label = args[0].toLowerCase();
        Command target = getCommand(label);
        if (target == null) {
            return false;
        }
        try {
            target.execute(sender, label, Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException e) {
            throw e;
        } catch (Throwable e) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, e);
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String cmdLine) {
        int space = cmdLine.indexOf(' ');
        if (space == -1) {
            String prefix = cmdLine.startsWith("/") ? "/" : "";
            String start = cmdLine.substring(prefix.length()).toLowerCase();
            List<String> labels = new ArrayList<>();
            // Every key is offered here, including "prefix:label" keys, with no permission check.
            // The real map lists only commands the sender is allowed to use.
            for (String label : knownCommands.keySet()) {
                if (label.startsWith(start)) {
                    labels.add(prefix + label);
                }
            }
            Collections.sort(labels, String.CASE_INSENSITIVE_ORDER);
            return labels;
        }
        String label = cmdLine.substring(cmdLine.startsWith("/") ? 1 : 0, space);
        Command target = getCommand(label);
        if (target == null) {
            return null;
        }
        String[] args = cmdLine.substring(space + 1).split(" ", -1);
        try {
            return target.tabComplete(sender, label, args);
        } catch (CommandException e) {
            throw e;
        } catch (Throwable e) {
            throw new CommandException("Unhandled exception executing tab-completer for '" + cmdLine + "' in " + target, e);
        }
    }
}
