/*
 * Registers every annotated command with the server once the Spring application has started;
 * AutoService publishes it as an ApplicationRunListener service. It takes the beans collected by
 * CommandHook and creates one CommandExecutor through SpringContext for each of their methods
 * annotated with Command. The executors are grouped by command name, and each group is sorted by
 * its CommandDefine order value. Each group is wrapped in a CommandDispatcher, whose help is
 * printed to the console, and a CommandAdapter for it is registered in the server command map.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command;

import com.google.auto.service.AutoService;
import com.norvanor.utils.java.iterable.IterableUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.bukkit.utils.ServerUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.spi.sbp.ApplicationRunListener;

import org.bukkit.Bukkit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

@AutoService(ApplicationRunListener.class)
public class CommandRegister implements ApplicationRunListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommandRegister.class);

    @Override
    public void started(SpringApplication application, ConfigurableApplicationContext context) {
        CommandHook commandHook = SpringContext.getBean(CommandHook.class);
        ServerUtils serverUtils = SpringContext.getBean(ServerUtils.class);
        List<Object> commands = commandHook.getCommands();
        List<CommandExecutor> allExecutor = new ArrayList<>();
        for (Object command : commands) {
            Class commandClass = ClassUtils.getUserClass(command);
            // Also returns methods inherited from superclasses, listing an overridden method only
            // once, so each annotated method yields one executor.
            Method[] methods = ReflectionUtils.getUniqueDeclaredMethods(commandClass);
            for (Method method : methods) {
                if (method.isAnnotationPresent(Command.class)) {
                    allExecutor.add(SpringContext.createBean(CommandExecutor.class, command, method));
                }
            }
        }
        Map<String, List<CommandExecutor>> map = IterableUtils.groupingBy(allExecutor, CommandExecutor::getName);
        for (Map.Entry<String, List<CommandExecutor>> en : map.entrySet()) {
            String command = en.getKey();
            LOGGER.info("register name:" + command);
            List<CommandExecutor> executors = en.getValue();
            executors.sort(Comparator.comparingInt(item -> item.getDefine().order()));
            //print the help to the console
            CommandDispatcher dispatcher = CommandDispatcher.from(command, executors);
            dispatcher.forceHelp(Bukkit.getConsoleSender());
            // After the sort, the first executor has the lowest order value, so its CommandDefine
            // supplies the description, usage message and aliases. Its name equals the group key,
            // because executors are grouped by that name.
            final CommandDefine define = executors.get(0).getDefine();
            CommandAdapter adpter = SpringContext.createBean(CommandAdapter.class, dispatcher, define.name(), define.description(), define.usageMessage(), Arrays.asList(define.aliases()));
            serverUtils.getCommandMap().register(adpter.getName(), adpter);
        }

    }
}
