/*
 * Builds the command tree for one annotated class the way CommandRegister does, inside a bare
 * Spring context, then drives dispatch, tab completion, argument errors and paged help. The sender
 * is a proxy that records each message with colours stripped, so assertions compare plain strings.
 * Setup order matters: SpringContext must hold the context and environment, and the int and String
 * resolvers must be registered, before the executors are created. The dispatcher is built once for
 * all test methods, and each method reads its own messages list.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lol.clann.minecraft.springboot.api.annotation.command.Command;
import lol.clann.minecraft.springboot.api.annotation.command.CommandDefine;
import lol.clann.minecraft.springboot.api.annotation.command.Flag;
import lol.clann.minecraft.springboot.api.annotation.command.Optional;
import lol.clann.minecraft.springboot.api.annotation.command.Sender;
import lol.clann.minecraft.springboot.api.bukkit.utils.PluginUtils;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.CommandResolvers;
import lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory.IntegerCommandResolverFactory;
import lol.clann.minecraft.springboot.plugin.bukkit.command.resolver.factory.StringCommandResolverFactory;
import lol.clann.minecraft.springboot.plugin.service.CacheServiceImpl;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.util.ReflectionUtils;

/**
 * The command tree of one command class, built as CommandRegister builds it, in a bare context;
 * the sender keeps what it is sent without colours.
 */
class CommandDispatcherTest {

    private static CommandDispatcher dispatcher;
    /**
     * JUnit makes a new instance for each test method, so the list starts empty in each one.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * sendMessage records the text and yields false, getName gives "tester", any other boolean
     * method gives true (so permission checks pass), and the rest return null.
     */
    private final CommandSender sender = (CommandSender) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{CommandSender.class},
            (proxy, method, args) -> method.getName().equals("sendMessage") ? messages.add(ChatColor.stripColor((String) args[0])) && false
                    : method.getName().equals("getName") ? "tester" : method.getReturnType() == boolean.class ? true : null);

    /**
     * Commands sit under the root name "t", which the help lines print as "/t".
     */
    @CommandDefine(name = "t")
    static class Commands {
        /**
         * The flag parameter sits between a and b but takes no position, so "2 --times=4 3" gives
         * a=2, b=3 and (2+3)*4 = 20.
         */
        @Command(showArgs = "add <a> <b> [--times=<n>]", des = "加法")
        private void add(@Sender CommandSender sender, int a, @Flag("times") @Optional Integer times, int b) {
            sender.sendMessage("sum=" + (a + b) * (times == null ? 1 : times));
        }

        /**
         * mapping "chat" places this executor under a "chat" node, and its false return becomes
         * dispatch's result.
         */
        @Command(showArgs = "chat say <text>", des = "说话", mapping = "chat")
        private boolean say(@Sender CommandSender sender, String text) {
            sender.sendMessage("said " + text);
            return false;
        }

        /**
         * The nine fillers bring the total to eleven commands, one more than a help page of ten
         * holds.
         */
        @Command(showArgs = "c1", des = "1") private void c1() { }
        @Command(showArgs = "c2", des = "2") private void c2() { }
        @Command(showArgs = "c3", des = "3") private void c3() { }
        @Command(showArgs = "c4", des = "4") private void c4() { }
        @Command(showArgs = "c5", des = "5") private void c5() { }
        @Command(showArgs = "c6", des = "6") private void c6() { }
        @Command(showArgs = "c7", des = "7") private void c7() { }
        @Command(showArgs = "c8", des = "8") private void c8() { }
        @Command(showArgs = "c9", des = "9") private void c9() { }
    }

    @BeforeAll
    static void context() {
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean(CacheServiceImpl.class);
        // PluginUtils is given as a lambda whose one method returns null.
        context.registerBean(PluginUtils.class, () -> () -> null);
        context.refresh();
        // Both the context and its environment are handed over, so beans and properties resolve
        // during executor creation.
        new SpringContext().contextPrepared(null, context);
        new SpringContext().environmentPrepared(null, context.getEnvironment());
        // Registering the factories through the post-processor hook, as the container would, makes
        // int and String parameters resolvable.
        new CommandResolvers().postProcessAfterInitialization(new IntegerCommandResolverFactory(), "int");
        new CommandResolvers().postProcessAfterInitialization(new StringCommandResolverFactory(), "string");
        List<CommandExecutor> executors = new ArrayList<>();
        // Only methods carrying @Command become executors, each bound to one Commands instance.
        for (Method method : ReflectionUtils.getUniqueDeclaredMethods(Commands.class)) {
            if (method.isAnnotationPresent(Command.class)) {
                executors.add(SpringContext.createBean(CommandExecutor.class, new Commands(), method));
            }
        }
        dispatcher = CommandDispatcher.from("t", executors);
    }

    private boolean run(String line) {
        // An empty line passes no words, since "".split(" ") would give one empty word; dispatch
        // starts at depth 0.
        return dispatcher.dispatch(sender, CommandContext.parse("t", line.isEmpty() ? new String[0] : line.split(" ")), 0);
    }

    @Test
    void routesToTheExecutorOfTheMapping() {
        // A void command counts as handled and returns true.
        assertTrue(run("add 2 3"));
        assertTrue(run("add 2 --times=4 3"));
        // The quoted words reach say as the single argument "hi there".
        assertFalse(run("chat say \"hi there\""));
        assertEquals(Arrays.asList("sum=5", "sum=20", "said hi there"), messages);
        // Completion of "CH" matches the node "chat" ignoring case.
        assertEquals(Arrays.asList("chat"), dispatcher.tabComplete(sender, "t", new String[]{"CH"}));
    }

    @Test
    void missingAndMalformedArguments() {
        // Only positional parameters are counted, so the missing b is reported as the second; the
        // usage line is sent as well.
        assertEquals("缺少第2个参数!", assertThrows(CommandException.class, () -> run("add 2")).getMessage());
        assertEquals(Arrays.asList("/t add <a> <b> [--times=<n>] - 加法"), messages);
        // A non-number for the int parameter a fails with the number-format message.
        assertTrue(assertThrows(CommandException.class, () -> run("add x 3")).getMessage().startsWith("数字格式错误"));
        messages.clear();
        // a node without an executor lists the commands below it
        assertFalse(run("chat"));
        // Only "chat say" lies below the chat node, so it is the one line listed.
        assertEquals(Arrays.asList("/t chat say <text> - 说话"), messages);
    }

    @Test
    void helpPagesOfTen() {
        // An empty line shows help page 0 and returns true.
        assertTrue(run(""));
        // Ten command lines plus the next-page line; the expected pages match usage strings in
        // alphabetical order, add, c1 to c9, then chat say.
        assertEquals(11, messages.size());
        assertEquals("/t add <a> <b> [--times=<n>] - 加法", messages.get(0));
        assertEquals("=======================下一页", messages.get(10));
        messages.clear();
        // Pages count from 0, so --page=1 shows the second page: the one remaining command and the
        // previous-page line.
        assertTrue(run("--help --page=1"));
        assertEquals(Arrays.asList("/t chat say <text> - 说话", "上一页======================="), messages);
    }
}
