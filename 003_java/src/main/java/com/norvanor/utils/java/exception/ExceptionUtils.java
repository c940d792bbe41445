/*
 * Formats a throwable's stack trace into a string, and strips wrapper exceptions to reach an inner
 * one. getStackTrace drives the recursive printStackTraceElement, which writes the deepest cause
 * first and each enclosing exception after it, behind "Cause: ". Both unwrap methods walk the
 * chain through unwarpOnce, which alone decides which wrappers may be opened. throwException
 * rethrows any throwable without needing a throws clause.
 */
package com.norvanor.utils.java.exception;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * Exception 相关工具类
 *
 */
public class ExceptionUtils {
    /**
     * 获取异常堆栈信息
     *
     * @param ex
     * @return 异常堆栈信息
     */
    public static String getStackTrace(Throwable ex) {
        StringBuilder exceptionInfo = new StringBuilder();
        printStackTraceElement(ex, exceptionInfo, 0, "");
        return exceptionInfo.toString();
    }

    private static void printStackTraceElement(Throwable ex, StringBuilder exceptionInfo,
                                               int parentStackTraceElementCount, String prefix) {
        // Recursing before appending puts the innermost cause at the top of the text. The outer
        // exception's frame count is passed down so the cause can skip the frames it shares with
        // its parent.
        if (ex.getCause() != null) {
            printStackTraceElement(ex.getCause(), exceptionInfo,
                    ex.getStackTrace().length, prefix);
            exceptionInfo.append(prefix).append("Cause: ");
        }

        exceptionInfo.append(ex.getClass().getName() + ": " + ex.getMessage())
                .append(System.lineSeparator());
        StackTraceElement[] stackTraceElements = ex.getStackTrace();
        if (stackTraceElements == null || stackTraceElements.length == 0) {
            return;
        }

        // A cause with 10 frames under a parent with 7 gives 3 here, raised to 4 below, so frames
        // 0 to 3 print. The outermost exception passes 0 and prints all of its frames.
        int printCount = stackTraceElements.length - parentStackTraceElementCount;
        // Frame 0 is written even when the computed count is zero or negative, so every exception
        // shows at least its first frame.
        StackTraceElement stackTraceElement = stackTraceElements[0];
        exceptionInfo.append(prefix)
                .append("\tat " + stackTraceElement.getClassName() + "."
                        + stackTraceElement.getMethodName() + "("
                        + stackTraceElement.getFileName() + ":"
                        + stackTraceElement.getLineNumber() + ")")
                .append(System.lineSeparator());

        if (parentStackTraceElementCount > 0) {
            printCount++;
        }
        for (int i = 1; i < printCount; i++) {
            stackTraceElement = stackTraceElements[i];
            exceptionInfo.append(prefix)
                    .append("\tat " + stackTraceElement.getClassName() + "."
                            + stackTraceElement.getMethodName() + "("
                            + stackTraceElement.getFileName() + ":"
                            + stackTraceElement.getLineNumber() + ")")
                    .append(System.lineSeparator());
        }

        // Suppressed exceptions print after the frames, each with a frame count of 0 and a tab
        // prefix.
        if (ex.getSuppressed() != null) {
            for (Throwable throwable : ex.getSuppressed()) {
                exceptionInfo.append("\tSuppressed: ");
                printStackTraceElement(throwable, exceptionInfo, 0, "\t");
            }
        }
    }

    /**
     * 获取根本异常
     *
     * @param throwable
     * @return 异常对象
     */
    public static Throwable unwrap(final Throwable throwable) {
        if (null == throwable) {
            return null;
        }

        Throwable t = throwable;
        // Stops at the first throwable that unwarpOnce cannot open, so an ordinary getCause chain
        // is not followed.
        while (true) {
            final Throwable cause = unwarpOnce(t);
            if (null == cause) {
                return t;
            }

            t = cause;
        }
    }

    /**
     * 获取根本异常
     *
     * @param throwable
     * @param typeToSearch
     * @return 异常对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T unwrap(final Throwable throwable, final Class<T> typeToSearch) {
        if (null == throwable) {
            return null;
        }

        Throwable t = throwable;
        // The given throwable is checked first. The method returns null when the wrapper chain
        // ends without a match.
        while (!typeToSearch.isInstance(t)) {
            t = unwarpOnce(t);

            if (null == t) {
                return null;
            }
        }

        return (T) t;
    }

    /**
     * The unchecked cast in rethrow0 is erased, so the original throwable, checked or not, is
     * thrown unchanged while the compiler sees a RuntimeException.
     */
    public static void throwException(final Throwable throwable) {
        ExceptionUtils.<RuntimeException>rethrow0(throwable);
    }

    /**
     * 解开异常的一层封装
     *
     * @param throwable
     * @return
     */
    private static Throwable unwarpOnce(final Throwable throwable) {
        if (throwable instanceof InvocationTargetException) {
            return ((InvocationTargetException) throwable).getTargetException();
        }

        if (throwable instanceof UndeclaredThrowableException) {
            return ((UndeclaredThrowableException) throwable).getUndeclaredThrowable();
        }

        if (throwable.getClass().getSimpleName().contains("Nested")) {
            // 类名含 Nested 的异常按 cause 解开
            return throwable.getCause();
        }

        // Any other throwable yields null, which ends the walk in both unwrap methods.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void rethrow0(final Throwable throwable) throws E {
        throw (E) throwable;
    }
}
