/*
 * Builds an on/off debug switch for every event type that EventUtils reports. init records each
 * class by simple name and marks it off. It offers the name for tab completion and, for
 * cancellable events, creates an "event.cancel.<SimpleName>" flag set to false. The devtools event
 * command sets the status of the named class and each registered subclass, adding or removing one
 * MONITOR-priority listener per class through EventUtils. That listener calls onEvent, which reads
 * the event's public no-argument getters, adds identity and timing fields, prints the result as
 * pretty JSON to the console, and cancels the event when its flag reads "true".
 */
package lol.clann.minecraft.springboot.plugin.module.devtools.commands;

import com.norvanor.utils.java.exception.ExceptionUtils;
import com.norvanor.utils.java.reflect.ReflectUtils;
import com.norvanor.utils.java.unsafe.UnsafeUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.bukkit.command.tabcomplete.AbstractListTabComplete;
import lol.clann.minecraft.springboot.api.bukkit.command.tabcomplete.BooleanTabComplete;
import lol.clann.minecraft.springboot.api.bukkit.model.EventType;
import lol.clann.minecraft.springboot.api.bukkit.utils.EventUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.service.FlagService;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.RegisteredListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import relocate.com.fasterxml.jackson.annotation.JsonAutoDetect;
import relocate.com.fasterxml.jackson.annotation.PropertyAccessor;
import relocate.com.fasterxml.jackson.core.JsonProcessingException;
import relocate.com.fasterxml.jackson.databind.ObjectMapper;
import relocate.com.fasterxml.jackson.databind.ObjectWriter;
import relocate.com.fasterxml.jackson.databind.node.ObjectNode;

@CommandDefine(name = "devtools", order = -1)
public class EventDebugger implements Listener {

    private static final Logger LOGGER = LoggerFactory.getLogger(EventDebugger.class);
    /**
     * Keys are every registered event class; event() scans them for subclasses, so a class absent
     * here never gets a listener.
     */
    private Map<Class, Boolean> eventStatuMap = new HashMap<>();//事件监听开关状态
    private Map<String, Class> eventMap = new HashMap<>();//名字->事件
    private List<String> tabCompleteCandidates = new ArrayList<>();
    /**
     * Keyed by the event's runtime class, so a subclass fired under a registered parent gets its
     * own getter list.
     */
    private Map<Class, List<Method>> methodCache = new ConcurrentHashMap<>();
    private ObjectMapper objectMapper;
    private ObjectWriter objectWriter;
    @Autowired
    private EventUtils eventUtils;
    @Autowired
    private FlagService flagService;

    @PostConstruct
    private void init() {
        //初始化事件注册
        for (EventType eventType : eventUtils.getEventTypes()) {
            registerEvent(eventType.getType());
        }
        objectMapper = SpringContext.getBean(ObjectMapper.class);
        // copy() gives this class its own mapper, so the getter visibility change below leaves the
        // shared Spring bean's settings as they were.
        objectMapper = objectMapper.copy();
        objectMapper.setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY);
        objectWriter = objectMapper.writerWithDefaultPrettyPrinter();
    }

    private void registerEvent(Class eventClass) {
        // Two classes with the same simple name collide: the later put wins in eventMap, the
        // candidate list holds the name twice, and both share one cancel flag.
        eventMap.put(eventClass.getSimpleName(), eventClass);
        eventStatuMap.put(eventClass, false);
        tabCompleteCandidates.add(eventClass.getSimpleName());

        //Cancellable,注册取消事件标记
        if (Cancellable.class.isAssignableFrom(eventClass)) {
            flagService.register("event.cancel." + eventClass.getSimpleName());
            // onEvent compares this flag with the string "true", so any other value leaves the
            // events uncancelled.
            flagService.set("event.cancel." + eventClass.getSimpleName(), false);
        }
    }

    @Component
    public static class EventTabComplete extends AbstractListTabComplete {
        @Autowired
        private EventDebugger eventDebugger;

        @Override
        protected List<String> getCandidates(CommandSender sender, String alias, String[] args) {
            // args[0] is the subcommand, so two args means the event name is being typed; lengths
            // one and three get the boolean list, longer ones nothing.
            if (args.length > 3) {
                return new ArrayList<>();
            }
            if (args.length == 2) {
                return eventDebugger.tabCompleteCandidates;
            }
            return BooleanTabComplete.booleanCandidates;
        }
    }

    @Command(showArgs = "event <eventSimpleClassName> <true/false>", des = "开启/关闭指定事件的调试信息", tabComplete = EventTabComplete.class)
    private void event(@Sender CommandSender sender, String eventSimpleClassName, boolean status) {
        //获取事件
        Class eventClass = eventMap.get(eventSimpleClassName);
        if (eventClass == null) {
            sender.sendMessage("无效的事件名:" + eventSimpleClassName);
            return;
        }
        //匹配事件,因为方便用户,所以这个注册的时候用的是getSimpleName获取到的事件名,可能会出现冲突的,这里又算上了子类,确保每个事件的调试信息都有
        List<Class> eventClasses = new ArrayList<>(eventStatuMap.keySet());
        for (Class item : eventClasses) {
            if (eventClass.isAssignableFrom(item)) {
                eventStatuMap.put(item, status);
                if (status) {
                    // A false return means a listener already exists for that class, so no message
                    // is sent.
                    if (registerDebugListener(item)) {
                        sender.sendMessage("register debug listener for event:" + item.getSimpleName());
                    }
                } else {
                    if (unregisterDebugListener(item)) {
                        sender.sendMessage("unregister debug listener for event:" + item.getSimpleName());
                    }
                }
            }
        }
    }

    /**
     * Holds at most one registered listener per event class; every access is synchronized on this
     * map so a class is never registered twice.
     */
    private Map<Class, RegisteredListener> listenerMap = new HashMap<>();

    private boolean registerDebugListener(Class eventClass) {
        synchronized (listenerMap) {
            if (listenerMap.containsKey(eventClass)) {
                return false;
            }
            // The handler ignores its listener argument and passes the event to onEvent; MONITOR
            // priority runs it after the other priorities.
            RegisteredListener registeredListener = eventUtils.registerListener(eventClass, this,
                    EventPriority.MONITOR, false, (listener, event) -> onEvent(event));
            listenerMap.put(eventClass, registeredListener);
            return true;
        }
    }

    private boolean unregisterDebugListener(Class eventClass) {
        synchronized (listenerMap) {
            RegisteredListener registeredListener = listenerMap.remove(eventClass);
            if (registeredListener == null) {
                return false;
            }
            // The entry is removed from the map first, so a second unregister for the same class
            // finds nothing and returns false.
            eventUtils.unregister(eventClass, registeredListener);
            return true;
        }
    }


    /**
     * 将事件的所有公开无参getter/is方法的返回值连同调试字段输出为json到控制台,
     * 若事件可取消且"event.cancel."+事件简单类名的标记为true,则取消事件
     */
    private void onEvent(Event event) {
        ObjectNode json = objectMapper.createObjectNode();
        // Reflection results are cached per concrete event class; the cache is a concurrent map,
        // since events such as async chat reach onEvent from other threads than the main one.
        List<Method> cache = methodCache.get(event.getClass());
        if (cache == null) {
            cache = new ArrayList<>();
            //方法必须符合以下条件
            //    1.Modifier.isStatic(method.getModifiers()) == false
            //    2.Modifier.isPublic(method.getModifiers()) == true
            //    3. 遍历时的方法名.startsWith("get") || 遍历时的方法名.startsWith("is")
            //    4.参数数目为0
            List<Method> methods = ReflectUtils.getAllMethods(event.getClass());
            for (Method method : methods) {
                if (Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                if (!Modifier.isPublic(method.getModifiers())) {
                    continue;
                }
                if (!method.getName().startsWith("get") && !method.getName().startsWith("is")) {
                    continue;
                }
                if (method.getParameterCount() != 0) {
                    continue;
                }
                cache.add(method);
            }
            methodCache.put(event.getClass(), cache);
        }
        //将方法名作为key,invoke的数据字符串形式作为value放进json里
        for (Method method : cache) {
            // Example: getPlayer becomes Player, then player; isCancelled becomes cancelled. A
            // getFoo and an isFoo would both map to foo, and the later one in the list replaces
            // the earlier.
            String name = method.getName().startsWith("get") ? method.getName().substring(3) : method.getName().substring(2);
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            try {
                // String.valueOf stores a null result as the text "null", and every value is
                // stored as a string rather than as nested JSON.
                json.put(name, String.valueOf(method.invoke(event)));
            } catch (IllegalAccessException | InvocationTargetException e) {
                ExceptionUtils.throwException(e);
            }
        }
        //mark为true,取消事件
        if (event instanceof Cancellable) {
            // The getters were already read, so a cancelled entry in the JSON shows the state
            // before this cancel. The key uses the runtime class's simple name; any value but the
            // string "true", null included, leaves the event alone.
            if (Objects.equals("true", flagService.get("event.cancel." + event.getClass().getSimpleName()))) {
                ((Cancellable) event).setCancelled(true);
            }
        }
        //调试特有字段
        json.put("class", event.getClass().getName());
        // These keys are written after the getter values, so they replace any getter entry with
        // the same name, such as one derived from getClass.
        json.put("hashCode", event.hashCode());
        json.put("memAddress", UnsafeUtils.getAddress(event));
        json.put("timestamp", System.currentTimeMillis());
        json.put("nanoTime", System.nanoTime());
        //输出到后台
        String str = null;
        try {
            str = objectWriter.writeValueAsString(json);
        } catch (JsonProcessingException e) {
            ExceptionUtils.throwException(e);
        }
        // The second nanoTime is taken after the JSON is built and sent. Subtracting the nanoTime
        // inside the JSON from it gives the time spent formatting and printing.
        Bukkit.getConsoleSender().sendMessage(str);
        Bukkit.getConsoleSender().sendMessage("nanoTime: " + System.nanoTime());
    }
}
