/*
 * Contract for server helpers: checks for main or other thread, command map and internal server
 * access, TPS, exact-name player lookup, and scheduling tasks now, later or repeatedly, on the
 * main thread or asynchronously.
 */
package lol.clann.minecraft.springboot.api.bukkit.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public interface ServerUtils {

    /**
     * The strict checks throw IllegalStateException at once when called from the wrong thread.
     */
    default void requirePrimaryThreadStrict() {
        if (!Bukkit.isPrimaryThread()) {
            throw new IllegalStateException("requirePrimaryThread");
        }
    }

    default void requireNotPrimaryThreadStrict() {
        if (Bukkit.isPrimaryThread()) {
            throw new IllegalStateException("requireNotPrimaryThread");
        }
    }

    /**
     * The non-strict variants are abstract, so their behaviour on the wrong thread depends on the
     * implementation.
     */
    void requirePrimaryThread();

    void requireNotPrimaryThread();

    CommandMap getCommandMap();

    <T> T getNMSServer();

    public double getTps();

    default Server getServer() {
        return Bukkit.getServer();
    }

    /**
     * Rejects Bukkit's prefix matches by requiring an exact, case-sensitive name, as
     * PlayerUtils.getOnlinePlayer does.
     */
    default Player getPlayer(String playerName) {
        Player p = Bukkit.getServer().getPlayer(playerName);
        if (p != null && p.getName().equals(playerName)) {
            return p;
        }
        return null;
    }

    boolean isRunning();

    /**
     * 提交同步任务，返回其Future。
     */
    <T> Future<T> callSyncMethod(Callable<T> task);

    void cancelTask(int id);

    BukkitTask runTask(Runnable runnable) throws IllegalArgumentException;

    BukkitTask runTaskAsynchronously(Runnable runnable) throws IllegalArgumentException;

    /**
     * Delay and period are counted in server ticks, as in the Bukkit scheduler.
     */
    BukkitTask runTaskLater(Runnable runnable, long delay) throws IllegalArgumentException;

    BukkitTask runTaskLaterAsynchronously(Runnable runnable, long delay)
            throws IllegalArgumentException;

    BukkitTask runTaskTimer(Runnable runnable, long delay, long period)
            throws IllegalArgumentException;

    BukkitTask runTaskTimerAsynchronously(Runnable runnable, long delay, long period)
            throws IllegalArgumentException;
}
