/*
 * A shared singleton that locates the caller's frame. Callers add package prefixes to the live set
 * from getPackagePrefixs. getStackTraceInfo then scans the current thread's stack for the first
 * frame whose class name starts with any of them.
 */
package com.norvanor.utils.java.stack;

import com.norvanor.utils.java.stack.model.StackTraceInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 在当前调用栈中查找位于已登记包前缀下的第一帧
 */
public class StackTraceManager {

    private static final StackTraceManager INSTANCE = new StackTraceManager();

    /**
     * Copy-on-write, so prefixes can be added while another thread iterates over them in
     * getStackTraceInfo.
     */
    private final Set<String> packagePrefixs = new CopyOnWriteArraySet<>();

    public static StackTraceManager getInstance() {
        return INSTANCE;
    }

    public Set<String> getPackagePrefixs() {
        return packagePrefixs;
    }

    /**
     * @return 第一处登记包前缀下的调用, 没有时为栈中最外层的调用
     */
    public StackTraceInfo getStackTraceInfo() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Frames run from innermost outward, and every prefix is tried per frame. The nearest
        // matching frame wins regardless of prefix order.
        for (StackTraceElement element : stack) {
            for (String prefix : packagePrefixs) {
                if (element.getClassName().startsWith(prefix)) {
                    return new StackTraceInfo(element);
                }
            }
        }
        return new StackTraceInfo(stack[stack.length - 1]);
    }
}
