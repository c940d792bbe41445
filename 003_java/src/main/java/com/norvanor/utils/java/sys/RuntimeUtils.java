/*
 * Shuts the JVM down with a fallback. The public forceExit starts a daemon watchdog thread and
 * then calls System.exit(0). If the timeout passes first, or System.exit throws, the private
 * overload builds an OS kill command for this process id and runs it. The logger and the exception
 * handler are shared by the calling thread and the watchdog.
 */
package com.norvanor.utils.java.sys;

import com.norvanor.utils.java.thread.ThreadUtils;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.function.Consumer;

public class RuntimeUtils {

    public static void forceExit(long timeout, Consumer<String> logger, Consumer<Throwable> exceptionHandler) {
        if (logger == null) {
            logger = (message) -> {
            };
        }
        if (exceptionHandler == null) {
            exceptionHandler = Throwable::printStackTrace;
        }
        // These copies are needed because the parameters are reassigned above, so the lambda
        // cannot capture them directly.
        Consumer<Throwable> fExceptionHandler = exceptionHandler;
        Consumer<String> fLogger = logger;
        // If the wait fails, its exception goes to the handler and the kill is still attempted.
        Thread t = new Thread(() -> {
            try {
                ThreadUtils.sleepSafe(timeout);
            } catch (Throwable e1) {
                fExceptionHandler.accept(e1);
            }
            try {
                forceExit(fLogger);
            } catch (Throwable e1) {
                fExceptionHandler.accept(e1);
            }
        });
        // As a daemon thread the watchdog does not hold the JVM open, yet it keeps running while
        // System.exit runs the shutdown hooks.
        t.setDaemon(true);
        t.setName("force exit watch dog");
        t.start();
        try {
            logger.accept("try System.exit(0)");
            System.exit(0);
        } catch (Exception e) {
            logger.accept("fail System.exit(0)");
            exceptionHandler.accept(e);
            forceExit(logger);
        }
    }

    private static void forceExit(Consumer<String> logger) {
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        String name = runtime.getName();
        logger.accept("process name: " + name);
        // The pid is the text before '@', so a name of 4321@host yields 4321.
        String pid = name.split("@")[0];
        logger.accept("process pid: " + pid);
        logger.accept("os name: " + OSUtils.getOSName());
        String command;
        if (OSUtils.isWindows()) {
            command = "taskkill /pid " + pid + " /f";
        } else if (OSUtils.isMac() || OSUtils.isLinux()) {
            command = "kill -9 " + pid;
        } else {
            // In the watchdog this exception goes to the handler and no kill is attempted.
            throw new RuntimeException("unkown os: " + OSUtils.getOSName());
        }
        logger.accept("command: " + command);
        ThreadUtils.sleepSafe(10);
        try {
            // An exec failure is rethrown unchecked.
            java.lang.Runtime.getRuntime().exec(command);
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }
}
