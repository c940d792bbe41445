/*
 * Wraps one method annotated with Command, on a bean whose class carries CommandDefine, and runs
 * it when a sender issues the matching command. The constructor reads both annotations once and
 * sorts each method parameter by its index into the sender, flag, flag-map or positional lists. It
 * also builds a lowercase mapping string. execute applies its gates in a fixed order: role and
 * permission checks, then cooldown, then concurrency. It then fills the arguments from the
 * CommandContext and invokes the method on the calling thread or in a Bukkit async task. The
 * concurrency mark claimed by checkConcurrent is released when parameter resolution fails or when
 * the invocation finishes, normally or with an exception.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command;

import com.norvanor.utils.java.exception.ExceptionUtils;
import com.norvanor.utils.java.exception.UnreachableException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Flag;
import lol.clann.minecraft.springboot.api.annotation.command.FlagMap;
import lol.clann.minecraft.springboot.api.annotation.command.Optional;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.bukkit.command.TabComplete;
import lol.clann.minecraft.springboot.api.bukkit.command.constant.CommandConcurrentLevelEnum;
import lol.clann.minecraft.springboot.api.bukkit.command.resolver.CommandResolver;
import lol.clann.minecraft.springboot.api.bukkit.rawmessage.RawMessage;
import lol.clann.minecraft.springboot.api.bukkit.utils.PluginUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.CacheItem;
import lol.clann.minecraft.springboot.api.service.CacheService;
import lol.clann.minecraft.springboot.plugin.bukkit.command.parameter.FlagParameter;
import lol.clann.minecraft.springboot.plugin.bukkit.command.parameter.NormalParameter;
import lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.CommandResolvers;

import lombok.NonNull;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;

/**
 * The constructor fills the parameter lists and the permission list, and execution only reads
 * them.
 */
public class CommandExecutor {
    /**
     * Bean the method is invoked on; its user class, with any proxy subclass unwrapped, must carry
     * CommandDefine.
     */
    private final Object target;
    /**
     * Made accessible in the constructor so that non-public command methods can still be invoked
     * by reflection.
     */
    private final Method invoker;
    /**
     * Holds the CommandDefine permission first and then the Command permission, each added only
     * when non-empty; a sender must hold every entry.
     */
    private final List<String> permissions = new ArrayList<>();
    /**
     * 指令名称
     */
    private final String name;
    /**
     * 参数的显示文字
     */
    private final String showArgs;
    /**
     * 指令介绍
     */
    private final String description;
    /**
     * 发送者的索引
     */
    private final List<Integer> senders = new ArrayList<>();
    /**
     * 剩余的标志全部参数以好MAP形式传递的索引
     */
    private final List<Integer> flagMap = new ArrayList<>();
    /**
     * 标志参数
     */
    private final List<FlagParameter> flags = new ArrayList<>();
    /**
     * 普通参数
     */
    private final List<NormalParameter> args = new ArrayList<>();
    /**
     * Both annotations are kept so the role flags and options are read straight from them on each
     * check.
     */
    private final CommandDefine define;
    private final Command command;
    /**
     * 指令映射
     */
    private final String mapping;
    /**
     * 指令映射参数数量
     */
    private final int mappingCount;
    /**
     * 冷却时间
     */
    private final long cooldown;
    /**
     * 是否异步执行
     */
    private final boolean async;
    /**
     * 冷却豁免权限
     */
    private final String cooldownExecludePermission;
    /**
     * Null when the annotation names the TabComplete interface itself; otherwise it is the Spring
     * bean of the named class.
     */
    private final TabComplete tabComplete;
    /**
     * 并发控制
     */
    private final CommandConcurrentLevelEnum concurrentLevel;
    /**
     * Field injection happens after the constructor returns, so only the execution-time methods
     * use these two fields.
     */
    @Autowired
    private CacheService cacheService;
    @Autowired
    private PluginUtils pluginUtils;
    /**
     * 正在执行的 sender
     */
    private Set<String> senderExecuting;
    /**
     * 正在执行的 sender
     */
    private String allExecuting;

    /**
     * Spring's Assert throws IllegalArgumentException when the class lacks CommandDefine or the
     * method is static. Parameter type problems throw CommandException here, before any command
     * runs.
     */
    public CommandExecutor(@NonNull Object target, @NonNull Method invoker) {
        this.target = target;
        invoker.setAccessible(true);
        this.invoker = invoker;
        this.define = ClassUtils.getUserClass(target).getAnnotation(CommandDefine.class);
        Assert.notNull(define, String.format("illegal command definition! target=%s, method=%s", target, invoker));
        Assert.isTrue(!Modifier.isStatic(invoker.getModifiers()), String.format("illegal command definition! target=%s, method=%s", target, invoker));
        this.name = define.name();
        if (!define.permission().isEmpty()) {
            this.permissions.add(define.permission());
        }
        this.command = invoker.getAnnotation(Command.class);
        // Negative values clamp to 0, and other values are scaled by 1,000,000. getCooldown
        // divides by the same factor, so an annotation value of 5000 is stored as 5,000,000,000
        // and reads back as at most 5000.
        this.cooldown = command.cooldown() < 0 ? 0 : command.cooldown() * 1000000L;
        this.cooldownExecludePermission = command.cooldownExecludePermission();

        this.showArgs = command.showArgs();
        this.description = command.des();
        this.async = command.async();
        this.concurrentLevel = command.concurrentLevel();
        // Only the SENDER level creates the set; for NONE and ALL it stays null, and the
        // concurrency methods return before they reach it.
        if (this.concurrentLevel == CommandConcurrentLevelEnum.SENDER) {
            this.senderExecuting = Collections.newSetFromMap(new ConcurrentHashMap<>());
        }
        Assert.notNull(command, String.format("illegal command definition! target=%s, method=%s", target, invoker));
        if (!command.permission().isEmpty()) {
            this.permissions.add(command.permission());
        }
        Parameter[] parameters = invoker.getParameters();
        // Each sender, flag or flag-map parameter adds 1, so each positional parameter records how
        // many non-positional parameters precede it. Example: for (Player p, @Flag int n, String
        // s), s gets an ignoreIndex of 2.
        int ignoreIndex = 0;
        for (int i = 0; i < parameters.length; i++) {
            ignoreIndex += resolveParameter(i, ignoreIndex, parameters[i]);
        }
        // Example: an empty class mapping, method mapping "give" and method name "Item" give "
        // give Item " after the spaces are collapsed, and "give item" after lowercasing and
        // trimming, so mappingCount is 2.
        String mapping = define.mapping() + " " + command.mapping() + " " + (command.useMethodNameAsFirtMapping() ? invoker.getName() + " " : "");
        mapping = mapping.replaceAll(" +", " ");
        this.mapping = mapping.toLowerCase().trim();

        // Word count of the mapping; it is passed to every positional parameter when that
        // parameter is resolved.
        this.mappingCount = this.mapping.split(" ").length;
        if (command.tabComplete() == TabComplete.class) {
            this.tabComplete = null;
        } else {
            this.tabComplete = SpringContext.getBean(command.tabComplete());
        }
    }

    /**
     * Returns false when a gate rejects the sender and true for async runs. For sync runs it
     * returns the method's Boolean result, and true for any other result, including null from a
     * void method. A permission failure never reaches the cooldown, while checkCooldown records
     * the cooldown before checkConcurrent runs.
     */
    public boolean execute(CommandSender commandSender, CommandContext context) {
        if (!hasPermisson(commandSender, true)) {
            return false;
        }
        if (!checkCooldown(commandSender)) {
            return false;
        }
        if (!checkConcurrent(commandSender)) {
            return false;
        }
        // Resolution runs on the calling thread even for async commands, so parse errors are
        // thrown to the caller and not inside the task.
        Object[] parameters = resolveParameter(commandSender, context);
        if (async) {
            asyncExecute(commandSender, context, parameters);
            return true;
        }

        Object result = syncExecute(commandSender, context, parameters);
        return result instanceof Boolean ? (Boolean) result : true;
    }

    /**
     * Builds the argument array in method order. Its length is the sum of the four lists, which
     * equals the method's parameter count because the constructor places each parameter in exactly
     * one list.
     */
    private Object[] resolveParameter(CommandSender commandSender, CommandContext context) {
        try {
            int parameterCount = senders.size() + flags.size() + flagMap.size() + args.size();
            Object[] args = new Object[parameterCount];
            for (Integer index : senders) {
                args[index] = commandSender;
            }
            for (FlagParameter flag : flags) {
                args[flag.getIndex()] = flag.resolve(commandSender, context);
            }
            for (Integer index : flagMap) {
                args[index] = context.getFalgMap();
            }
            for (NormalParameter arg : this.args) {
                // When resolveColorCode is set, any String result has its & color codes
                // translated, so "&aHi" becomes "§aHi"; other types pass through unchanged.
                args[arg.getIndex()] = arg.resolve(commandSender, context, mappingCount);
                if (command.resolveColorCode() && (args[arg.getIndex()] instanceof String)) {
                    args[arg.getIndex()] = ChatColor.translateAlternateColorCodes('&', (String) args[arg.getIndex()]);
                }
            }
            return args;
        } catch (NumberFormatException e) {
            // the command will not run, release the concurrency mark
            this.markExecuteEnd(commandSender);
            // A number format error releases the mark and surfaces as a CommandException with the
            // parser's message, without showing help.
            throw new CommandException("数字格式错误:" + e.getMessage());
        } catch (Throwable e) {
            // Any other failure also releases the mark first, then shows this command's help if
            // the sender may see it, and rethrows the original throwable.
            this.markExecuteEnd(commandSender);
            help(commandSender);
            ExceptionUtils.throwException(e);
            return null;
        }
    }

    /**
     * The finally block releases the concurrency mark whether the call returns or throws.
     * Reflection wraps exceptions thrown by the method in InvocationTargetException before
     * ExceptionUtils rethrows.
     */
    private Object syncExecute(CommandSender commandSender, CommandContext context, Object[] args) {
        try {
            return this.invoker.invoke(target, args);
        } catch (Throwable e) {
            ExceptionUtils.throwException(e);
            throw new UnreachableException();
        } finally {
            this.markExecuteEnd(commandSender);
        }
    }

    /**
     * The method runs on a Bukkit scheduler worker thread, so it cannot rely on being on the
     * server thread. Its exceptions never reach the caller; CommandAdapter reports them to the
     * sender, with the command line rebuilt from the name and the original arguments.
     */
    private void asyncExecute(CommandSender commandSender, CommandContext context, Object[] args) {
        Bukkit.getScheduler().runTaskAsynchronously(pluginUtils.getSelf(), () -> {
            try {
                invoker.invoke(target, args);
            } catch (Throwable e) {
                CommandAdapter.resolveException(commandSender, e, name + " " + CommandAdapter.joiner.join(context.getOrigin()));
            } finally {
                // The release runs on the worker thread while other senders may be added from the
                // server thread, and the concurrent set tolerates that.
                this.markExecuteEnd(commandSender);
            }
        });
    }

    /**
     * Undoes markExecuteStart: ALL clears the single stored name, SENDER removes this sender's
     * name, and NONE does nothing. Entries are keyed by sender name, so two senders with the same
     * name share one slot.
     */
    private void markExecuteEnd(CommandSender commandSender) {
        if (concurrentLevel == CommandConcurrentLevelEnum.NONE) {
            return;
        }
        if (concurrentLevel == CommandConcurrentLevelEnum.ALL) {
            allExecuting = null;
            return;
        }
        senderExecuting.remove(commandSender.getName());

    }

    /**
     * Called only from checkConcurrent, after it has found the slot free.
     */
    private void markExecuteStart(CommandSender commandSender) {
        if (concurrentLevel == CommandConcurrentLevelEnum.NONE) {
            return;
        }
        if (concurrentLevel == CommandConcurrentLevelEnum.ALL) {
            allExecuting = commandSender.getName();
            return;
        }
        senderExecuting.add(commandSender.getName());
    }

    /**
     * Checks console-only, then player-only, then op-only, then each listed permission, and stops
     * at the first failure. A sender therefore gets at most one red message, and only when notify
     * is true. The help methods pass false, so a sender without access just sees no entry.
     */
    private boolean hasPermisson(CommandSender commandSender, boolean notify) {
        if (isOnlyConsole() && !(commandSender instanceof ConsoleCommandSender)) {
            if (notify) {
                commandSender.sendMessage(ChatColor.RED.toString() + "权限不足,需要以控制台权限执行!");
            }
            return false;
        }
        if (isOnlyPlayer() && !(commandSender instanceof Player)) {
            if (notify) {
                commandSender.sendMessage(ChatColor.RED.toString() + "权限不足,需要以玩家身份执行!");
            }
            return false;
        }
        if (isOnlyOp() && !commandSender.isOp()) {
            if (notify) {
                commandSender.sendMessage(ChatColor.RED.toString() + "权限不足,需要以op身份执行!");
            }
            return false;
        }
        for (String permission : permissions) {
            if (!commandSender.hasPermission(permission)) {
                if (notify) {
                    commandSender.sendMessage(ChatColor.RED.toString() + "权限不足:" + permission);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Appends this command's help line and returns 1, or returns 0 and adds nothing when the
     * sender fails the permission checks, so callers can count visible entries.
     */
    public int help(CommandSender commandSender, List<RawMessage> helps) {
        if (!hasPermisson(commandSender, false)) {
            return 0;
        }
        helps.add(getHelpMessage());
        return 1;
    }

    /**
     * Resolves ${...} placeholders in the description against the Spring environment on every
     * call.
     */
    public String getDescription() {
        return SpringContext.getApplicationEnvironment().resolvePlaceholders(description);
    }

    /**
     * Example: name "kit", showArgs "<name>" and description "Get a kit" show "/kit <name> - Get a
     * kit". Clicking it puts "/kit <name>" in the chat box. The trim drops the trailing space when
     * showArgs is empty.
     */
    public RawMessage getHelpMessage() {
        return RawMessage.createRawMessage(("§6/" + getName() + " §b" + getShowArgs()).trim())
                .suggestCommand("/" + getName() + " " + getShowArgs())
                .then(" §6-§a " + getDescription());
    }

    public int help(CommandSender commandSender) {
        if (!hasPermisson(commandSender, false)) {
            return 0;
        }
        getHelpMessage().send(commandSender);
        return 1;
    }

    /**
     * Sends the help line with no permission check.
     */
    public void forceHelp(CommandSender commandSender) {
        getHelpMessage().send(commandSender);
    }

    public boolean isOnlyConsole() {
        return command.onlyConsole();
    }

    public boolean isOnlyPlayer() {
        return command.onlyPlayer();
    }

    public boolean isOnlyOp() {
        return command.onlyOp();
    }

    /**
     * 处理方法
     *
     * @param index       索引
     * @param ignoreIndex 前忽略的索引数量
     * @param parameter   方法参数
     * @return 增量忽略的参数数量
     */
    private int resolveParameter(int index, int ignoreIndex, Parameter parameter) {
        // A @Sender parameter must be declared as CommandSender or a subtype. With onlyPlayer its
        // type must be Player or a subtype, and with onlyConsole it must be ConsoleCommandSender
        // or a subtype.
        if (parameter.isAnnotationPresent(Sender.class)) {
            if (!CommandSender.class.isAssignableFrom(parameter.getType())) {
                throw new CommandException("@Sender only allows annotations on the CommandSender or its implements");
            }

            if (isOnlyPlayer() && !Player.class.isAssignableFrom(parameter.getType())) {
                throw new CommandException("This method only allows player to exectue but the parameter is " + parameter.getType().getSimpleName());
            }
            if (isOnlyConsole() && !ConsoleCommandSender.class.isAssignableFrom(parameter.getType())) {
                throw new CommandException("This method only allows console to exectue but the parameter is " + parameter.getType().getSimpleName());
            }
            senders.add(index);
            return 1;
        }
        // A parameter is required unless it carries @Optional.
        boolean required = !parameter.isAnnotationPresent(Optional.class);
        Flag flag = parameter.getAnnotation(Flag.class);
        if (flag != null) {
            CommandResolver resolver;
            // boolean and Boolean flags use the dedicated boolean flag resolver; every other flag
            // type uses the general resolver for its declared type.
            if (parameter.getParameterizedType() == boolean.class || parameter.getParameterizedType() == Boolean.class) {
                resolver = CommandResolvers.getBooleanFlagResolver();
            } else {
                resolver = CommandResolvers.getResolver(parameter.getParameterizedType());
            }
            // An unsupported type fails when the executor is built, not when the command runs.
            Assert.notNull(resolver, String.format("unsupported parameter type:%s", parameter.getParameterizedType().toString()));
            flags.add(FlagParameter.builder().index(index).flag(flag.value()).resolver(resolver).required(required).type(parameter.getParameterizedType()).build());
            return 1;
        }
        // Every @FlagMap parameter receives the same flag map from the context.
        if (parameter.isAnnotationPresent(FlagMap.class)) {
            flagMap.add(index);
            return 1;
        } else {
            CommandResolver resolver = CommandResolvers.getResolver(parameter.getParameterizedType());
            Assert.notNull(resolver, String.format("unsupported parameter type:%s", parameter.getParameterizedType().toString()));
            args.add(NormalParameter.builder().index(index).resolver(resolver).ignoreIndex(ignoreIndex).required(required).type(parameter.getParameterizedType()).build());
            // Returning 0 leaves ignoreIndex unchanged for later parameters, since positional
            // parameters are not counted.
            return 0;
        }
    }

    /**
     * A remaining time under 3000 is shown in milliseconds and a longer one in whole seconds, so
     * 4500 shows as 4 seconds. When nothing remains, a new cooldown is recorded straight away.
     */
    private boolean checkCooldown(CommandSender commandSender) {
        long cooldown = getCooldown(commandSender);
        if (cooldown >= 3000) {
            commandSender.sendMessage(ChatColor.RED + "指令冷却中,剩余" + cooldown / 1000 + "秒");
            return false;
        } else if (cooldown > 0) {
            commandSender.sendMessage(ChatColor.RED + "指令冷却中,剩余" + cooldown + "毫秒");
            return false;
        }
        markExecuted(commandSender);
        return true;
    }

    /**
     * Checks and claims the slot in one call. For ALL, any sender is refused while a name is
     * stored, and the message names the holder; for SENDER, only a sender whose name is already
     * present is refused.
     */
    private boolean checkConcurrent(CommandSender commandSender) {
        if (concurrentLevel == CommandConcurrentLevelEnum.NONE) {
            return true;
        }
        if (concurrentLevel == CommandConcurrentLevelEnum.ALL) {
            if (allExecuting != null) {
                commandSender.sendMessage(ChatColor.RED + "此指令只能同时一个玩家执行,现在  " + allExecuting + " 正在执行,请稍后再试!");
                return false;
            } else {
                markExecuteStart(commandSender);
                return true;
            }
        }
        if (senderExecuting.contains(commandSender.getName())) {
            commandSender.sendMessage(ChatColor.RED + "您已有一条指令正在执行,请稍后再试");
            return false;
        }
        markExecuteStart(commandSender);
        return true;
    }

    /**
     * Stores nothing when cooldown is 0 or the sender holds the non-empty exemption permission.
     * Otherwise it puts a cache item under the sender's key that expires after the scaled
     * cooldown.
     */
    private void markExecuted(CommandSender commandSender) {
        if (cooldown <= 0) {
            return;
        }
        if (cooldownExecludePermission != null && !cooldownExecludePermission.isEmpty() && commandSender.hasPermission(cooldownExecludePermission)) {
            return;
        }
        String key = getCooldownKey(commandSender);
        CacheItem<Object> cacheItem = new CacheItem<>();
        cacheItem.setExpireAfterCreate(cooldown);
        cacheService.putCacheItem(key, cacheItem);
    }

    /**
     * Returns 0 for ops, when there is no cooldown, or when the cache has no entry. Otherwise it
     * divides the item's lifetime by 1,000,000, undoing the constructor's scaling.
     */
    private long getCooldown(CommandSender commandSender) {
        if (cooldown <= 0 || commandSender.isOp()) {
            return 0;
        }
        String key = getCooldownKey(commandSender);
        CacheItem<Object> item = cacheService.getCacheItem(key);
        if (item == null) {
            return 0;
        }
        return item.getLifeTime() / 1000000;
    }

    /**
     * The key holds the mapping and the sender name, so one sender's cooldowns on executors with
     * different mappings are tracked separately.
     */
    private String getCooldownKey(CommandSender commandSender) {
        return "sbp.command.cooldown." + mapping + "." + commandSender.getName();
    }

    @Override
    public String toString() {
        // Calls getDescription, so placeholders are resolved and the Spring environment must be
        // available.
        return "CommandExecutor(target=" + this.getTarget() + ", invoker=" + this.getInvoker() + ", permissions=" + this.getPermissions() + ", name=" + this.getName() + ", showArgs=" + this.getShowArgs() + ", description=" + this.getDescription() + ", senders=" + this.getSenders() + ", flagMap=" + this.getFlagMap() + ", flags=" + this.getFlags() + ", args=" + this.getArgs() + ", define=" + this.getDefine() + ", command=" + this.getCommand() + ", mapping=" + this.getMapping() + ", mappingCount=" + this.getMappingCount() + ", cooldown=" + this.getCooldown() + ", async=" + this.isAsync() + ", cooldownExecludePermission=" + this.getCooldownExecludePermission() + ", tabComplete=" + this.getTabComplete() + ", concurrentLevel=" + this.getConcurrentLevel() + ", cacheService=" + this.getCacheService() + ", pluginUtils=" + this.getPluginUtils() + ", senderExecuting=" + this.getSenderExecuting() + ", allExecuting=" + this.getAllExecuting() + ")";
    }

    public Object getTarget() {
        return this.target;
    }

    public Method getInvoker() {
        return this.invoker;
    }

    public List<String> getPermissions() {
        return this.permissions;
    }

    public String getName() {
        return this.name;
    }

    public String getShowArgs() {
        return this.showArgs;
    }

    public List<Integer> getSenders() {
        return this.senders;
    }

    public List<Integer> getFlagMap() {
        return this.flagMap;
    }

    public List<FlagParameter> getFlags() {
        return this.flags;
    }

    public List<NormalParameter> getArgs() {
        return this.args;
    }

    public CommandDefine getDefine() {
        return this.define;
    }

    public Command getCommand() {
        return this.command;
    }

    public String getMapping() {
        return this.mapping;
    }

    public int getMappingCount() {
        return this.mappingCount;
    }

    public long getCooldown() {
        return this.cooldown;
    }

    public boolean isAsync() {
        return this.async;
    }

    public String getCooldownExecludePermission() {
        return this.cooldownExecludePermission;
    }

    public TabComplete getTabComplete() {
        return this.tabComplete;
    }

    public CommandConcurrentLevelEnum getConcurrentLevel() {
        return this.concurrentLevel;
    }

    public CacheService getCacheService() {
        return this.cacheService;
    }

    public PluginUtils getPluginUtils() {
        return this.pluginUtils;
    }

    public Set<String> getSenderExecuting() {
        return this.senderExecuting;
    }

    public String getAllExecuting() {
        return this.allExecuting;
    }
}
