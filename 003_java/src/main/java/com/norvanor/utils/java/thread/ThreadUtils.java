/*
 * Sleeps without a checked exception. On interrupt it sets the flag again so that callers can
 * still see it.
 */
package com.norvanor.utils.java.thread;

public class ThreadUtils {

    /**
     * 休眠, 被中断时恢复中断标记并提前返回
     */
    public static void sleepSafe(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
