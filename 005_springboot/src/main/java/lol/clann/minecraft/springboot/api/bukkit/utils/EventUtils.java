/*
 * Contract for event plumbing. It exposes the known event types, looked up by name, by class or as
 * a list, and registers and unregisters single listeners on one event class at a given priority.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.api.bukkit.model.EventType;

import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.RegisteredListener;

public interface EventUtils {

    Map<String, EventType> getEventTypeNameMap();

    Map<Class, EventType> getEventTypeClassMap();

    List<EventType> getEventTypes();

    /**
     * The RegisteredListener returned here is the handle that unregister takes, paired with the
     * same event class.
     */
    RegisteredListener registerListener(Class<? extends Event> eventClazz, Listener listener, EventPriority priority, boolean ignoreCancelled, EventExecutor executor);

    void unregister(Class<? extends Event> eventClazz, RegisteredListener listener);
}
