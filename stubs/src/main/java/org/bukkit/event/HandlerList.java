// Stand-in of the Bukkit server API for the example host: not the real Bukkit.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> allLists = new ArrayList<>();
    private final List<RegisteredListener> handlers = new ArrayList<>();
    private volatile RegisteredListener[] baked = new RegisteredListener[0];

    public HandlerList() {
        synchronized (allLists) {
            allLists.add(this);
        }
    }

    /**
     * Registering the same listener twice adds it twice here, while Bukkit throws
     * IllegalStateException for a listener already registered at that priority.
     */
    public synchronized void register(RegisteredListener listener) {
        handlers.add(listener);
        bake();
    }

    public synchronized void unregister(RegisteredListener listener) {
        handlers.remove(listener);
        bake();
    }

    public synchronized void unregister(Plugin plugin) {
        handlers.removeIf(l -> l.getPlugin() == plugin);
        bake();
    }

    public static void unregisterAll(Plugin plugin) {
        synchronized (allLists) {
            for (HandlerList list : allLists) {
                list.unregister(plugin);
            }
        }
    }

    private void bake() {
        List<RegisteredListener> sorted = new ArrayList<>(handlers);
        sorted.sort(Comparator.comparing(RegisteredListener::getPriority));
        baked = sorted.toArray(new RegisteredListener[0]);
    }

    public RegisteredListener[] getRegisteredListeners() {
        return baked;
    }
}
