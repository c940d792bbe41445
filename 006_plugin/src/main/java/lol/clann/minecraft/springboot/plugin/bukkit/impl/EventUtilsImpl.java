/*
 * Builds, once at startup, a catalogue of the Bukkit event classes that have a reachable handler
 * list, and registers or removes listeners on those lists for this plugin. init scans the
 * org.bukkit.event package for Event subclasses and resolves each class's HandlerList by
 * reflection. It files each result in a list, a by-class map and a by-simple-name map, then
 * freezes all three as immutable copies. registerListener and unregister work only for classes
 * found in that scan, looked up in the by-class map.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.bukkit.model.EventType;
import lol.clann.minecraft.springboot.api.bukkit.utils.EventUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.PluginUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.core.ClassScanner;
import lol.clann.minecraft.springboot.api.model.core.SBPConfig;

import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.RegisteredListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.stereotype.Service;

@Service
public class EventUtilsImpl implements EventUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(EventUtilsImpl.class);

    /**
     * All three are filled only in init and then replaced there by immutable copies, so the
     * getters hand out read-only collections after startup.
     */
    private Map<String, EventType> eventTypeNameMap = new HashMap<>();
    private Map<Class, EventType> eventTypeClassMap = new HashMap<>();
    private List<EventType> eventTypes = new ArrayList<>();

    @Autowired
    private PluginUtils pluginUtils;
    @Autowired
    private SBPConfig config;

    @PostConstruct
    private void init() {
        ClassScanner scanner = new ClassScanner(SpringContext.getApplicationEnvironment());
        scanner.addIncludeFilter(new AssignableTypeFilter(Event.class));

        // Sorting by fully qualified name fixes the order of the list and settles clashes in the
        // name map: of two events with the same simple name in different packages, e.g.
        // org.bukkit.event.a.X and org.bukkit.event.b.X, the one sorting later wins.
        List<String> eventClasses = new ArrayList<>(scanner.doScan("org.bukkit.event"));
        eventClasses.sort(String::compareTo);

        for (String eventClassName : eventClasses) {
            try {
                // Class.forName also initializes the class; a failure here or in findHandlerList
                // sends the class to the catch below.
                Class eventClass = Class.forName(eventClassName);
                HandlerList handlerList = findHandlerList(eventClass);
                if (handlerList != null) {
                    EventType eventType = EventType.builder()
                            .name(eventClass.getSimpleName())
                            .type(eventClass)
                            .handlerList(handlerList)
                            .build();

                    eventTypes.add(eventType);
                    eventTypeClassMap.put(eventType.getType(), eventType);
                    eventTypeNameMap.put(eventType.getName(), eventType);
                    if (config.isDebugEventTypeDetect()) {
                        LOGGER.info("find event classes:" + eventType.getType().getName());
                    }
                }
            } catch (Throwable ignored) {
                // classes that cannot be loaded or initialized are skipped
            }
        }

        eventTypeNameMap = ImmutableMap.copyOf(eventTypeNameMap);
        eventTypeClassMap = ImmutableMap.copyOf(eventTypeClassMap);
        eventTypes = ImmutableList.copyOf(eventTypes);
    }

    private HandlerList findHandlerList(Class eventClass) {
        // Abstract events are left out even when a handler list is reachable, so they never enter
        // the maps and cannot be registered against.
        if (Modifier.isAbstract(eventClass.getModifiers())) {
            return null;
        }

        // walk up the hierarchy until a class declares the static getHandlerList
        while (eventClass != null) {
            try {
                // getDeclaredMethod sees only methods declared by this exact class. A missing
                // method, or one whose call throws, moves the search to the superclass, and
                // running past Object returns null.
                Method getHandlerList = eventClass.getDeclaredMethod("getHandlerList");
                getHandlerList.setAccessible(true);
                // Invoked with a null receiver, as a static method is.
                return (HandlerList) getHandlerList.invoke(null);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                eventClass = eventClass.getSuperclass();
            }
        }
        return null;
    }

    @Override
    public Map<String, EventType> getEventTypeNameMap() {
        return eventTypeNameMap;
    }

    @Override
    public Map<Class, EventType> getEventTypeClassMap() {
        return eventTypeClassMap;
    }

    @Override
    public List<EventType> getEventTypes() {
        return eventTypes;
    }

    @Override
    public RegisteredListener registerListener(Class<? extends Event> eventClass, Listener handle, EventPriority priority, boolean ignoreCancelled, EventExecutor executor) {
        // Lookup is by exact class, so a class that was not catalogued is not matched through a
        // catalogued parent.
        EventType eventType = eventTypeClassMap.get(eventClass);
        if (eventType == null) {
            throw new IllegalArgumentException(eventClass.getName());
        }
        // The listener is recorded as owned by this plugin, whichever plugin the handle comes
        // from.
        RegisteredListener registeredListener = new RegisteredListener(handle, executor, priority, pluginUtils.getSelf(), ignoreCancelled);
        eventType.getHandlerList().register(registeredListener);
        return registeredListener;
    }

    @Override
    public void unregister(Class<? extends Event> eventClass, RegisteredListener listener) {
        EventType eventType = eventTypeClassMap.get(eventClass);
        // Unknown classes are ignored here, unlike in registerListener, which throws.
        if (eventType == null) {
            return;
        }
        eventType.getHandlerList().unregister(listener);
    }
}
