/*
 * Gathers server-wide helpers. It offers thread checks that apply only when the config's
 * thread-save mode is on, the command map and server handle, a running tps estimate, and thin
 * wrappers over the Bukkit scheduler. init starts a repeating task that keeps the tps field up to
 * date, and getTps reads that field from any thread.
 */
package lol.clann.minecraft.springboot.plugin.bukkit.impl;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import javax.annotation.PostConstruct;

import lol.clann.minecraft.springboot.api.annotation.compatibility.CompatibilityChecked;
import lol.clann.minecraft.springboot.api.bukkit.utils.PluginUtils;
import lol.clann.minecraft.springboot.api.bukkit.utils.ServerUtils;
import lol.clann.minecraft.springboot.api.model.core.SBPConfig;

import net.minecraft.server.v1_7_R4.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.scheduler.BukkitTask;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Tasks run as SpringBootPlugin. The tps is measured over every 20 ticks.
 */
@Service
@CompatibilityChecked
public class ServerUtilsImpl_all implements ServerUtils {

    @Autowired
    private SBPConfig config;

    @Autowired
    private PluginUtils pluginUtils;

    /**
     * Starts at 20, the highest value the estimate can give, until the first measurement. It is
     * volatile because the repeating task writes it on the main thread while any thread may read
     * it.
     */
    private volatile double tps = 20;

    @PostConstruct
    private void init() {
        // A one-element array lets the lambda carry the previous timestamp from one run to the
        // next.
        long[] last = {System.nanoTime()};
        runTaskTimer(() -> {
            long now = System.nanoTime();
            // Twenty ticks over the measured nanoseconds gives ticks per second; a 1.25 s gap
            // gives 20 * 1e9 / 1.25e9 = 16, and any gap shorter than one second is capped at 20.
            tps = Math.min(20, 20 * 1.0E9 / (now - last[0]));
            last[0] = now;
        }, 20, 20);
    }

    @Override
    public void requirePrimaryThread() {
        // With thread-save mode off the check is skipped and any thread passes.
        if (config.isEnableThreadSaveMode()) {
            requirePrimaryThreadStrict();
        }
    }

    @Override
    public void requireNotPrimaryThread() {
        // Governed by the same switch: when it is off, no check runs.
        if (config.isEnableThreadSaveMode()) {
            requireNotPrimaryThreadStrict();
        }
    }

    @Override
    public CommandMap getCommandMap() {
        // The command map is reached through CraftServer because the Bukkit Server interface does
        // not expose it.
        return ((CraftServer) Bukkit.getServer()).getCommandMap();
    }

    @Override
    public <T> T getNMSServer() {
        return (T) MinecraftServer.getServer();
    }

    @Override
    public double getTps() {
        return tps;
    }

    @Override
    public boolean isRunning() {
        // Asks the server handle whether its main loop is still running.
        return ((MinecraftServer) getNMSServer()).isRunning();
    }

    @Override
    public <T> Future<T> callSyncMethod(Callable<T> task) {
        // Runs the task on the main thread and returns a Future that completes with its result.
        return Bukkit.getScheduler().callSyncMethod(pluginUtils.getSelf(), task);
    }

    @Override
    public void cancelTask(int id) {
        // Cancels by id, whichever plugin owns the task.
        Bukkit.getScheduler().cancelTask(id);
    }

    @Override
    public BukkitTask runTask(Runnable runnable) throws IllegalArgumentException {
        // Every wrapper passes this plugin as the task owner; delays and periods are in ticks.
        return Bukkit.getScheduler().runTask(pluginUtils.getSelf(), runnable);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Runnable runnable) throws IllegalArgumentException {
        return Bukkit.getScheduler().runTaskAsynchronously(pluginUtils.getSelf(), runnable);
    }

    @Override
    public BukkitTask runTaskLater(Runnable runnable, long delay) throws IllegalArgumentException {
        return Bukkit.getScheduler().runTaskLater(pluginUtils.getSelf(), runnable, delay);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Runnable runnable, long delay) throws IllegalArgumentException {
        return Bukkit.getScheduler().runTaskLaterAsynchronously(pluginUtils.getSelf(), runnable, delay);
    }

    @Override
    public BukkitTask runTaskTimer(Runnable runnable, long delay, long period) throws IllegalArgumentException {
        return Bukkit.getScheduler().runTaskTimer(pluginUtils.getSelf(), runnable, delay, period);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Runnable runnable, long delay, long period) throws IllegalArgumentException {
        return Bukkit.getScheduler().runTaskTimerAsynchronously(pluginUtils.getSelf(), runnable, delay, period);
    }
}
