package lol.clann.minecraft.springboot.bukkit.plugin;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Handlers are keyed by the event's class name, so an event matches whichever class loader defined it.
 */
public class GlobalEventBus {

    private static final Map<String, List<Consumer<Object>>> handlers = new ConcurrentHashMap<>();

    public static void register(Class<?> eventType, Consumer<Object> handler) {
        handlers.computeIfAbsent(eventType.getName(), k -> new CopyOnWriteArrayList<>()).add(handler);
    }

    public static void fire(Object event) {
        handlers.getOrDefault(event.getClass().getName(), Collections.emptyList()).forEach(h -> h.accept(event));
    }
}
