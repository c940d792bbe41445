// Stand-in of the CraftBukkit 1.7.10 server for the example host: not the real CraftBukkit.
package org.bukkit.craftbukkit.v1_7_R4.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Sync tasks run on the server's main thread at their tick; async tasks are handed to a pool when due. */
public class CraftScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Queue<CraftTask> pending = new ConcurrentLinkedQueue<>();
    private final List<CraftTask> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Craft Scheduler Thread");
        t.setDaemon(true);
        return t;
    });
    private volatile long currentTick;

    private BukkitTask add(Plugin plugin, Runnable task, boolean sync, long delay, long period) {
        if (plugin == null || task == null) {
            throw new IllegalArgumentException("Plugin and task cannot be null");
        }
        // A disabled plugin gets an IllegalStateException in this stub, while CraftBukkit throws
        // its IllegalPluginAccessException with the same message.
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        // A timer period of 0 makes a one-shot task here, while CraftBukkit turns a period of 0
        // into 1 and repeats the task every tick.
        CraftTask t = new CraftTask(ids.getAndIncrement(), plugin, task, sync, currentTick + Math.max(1, delay), period <= 0 ? 0 : period);
        pending.add(t);
        return t;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, task, true, 0, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, true, delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, true, delay, period);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return add(plugin, task, false, 0, 0);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, false, delay, 0);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, false, delay, period);
    }

    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        runTask(plugin, future);
        return future;
    }

    public void cancelTask(int taskId) {
        for (CraftTask t : snapshot()) {
            if (t.id == taskId) {
                t.cancel();
            }
        }
    }

    public void cancelTasks(Plugin plugin) {
        for (CraftTask t : snapshot()) {
            if (t.owner == plugin) {
                t.cancel();
            }
        }
    }

    private List<CraftTask> snapshot() {
        List<CraftTask> all = new ArrayList<>(pending);
        synchronized (tasks) {
            all.addAll(tasks);
        }
        return all;
    }

    /** Called by the main thread once per tick. */
    public void mainThreadHeartbeat(long tick) {
        currentTick = tick;
        List<CraftTask> due = new ArrayList<>();
        synchronized (tasks) {
            for (CraftTask t; (t = pending.poll()) != null; ) {
                tasks.add(t);
            }
            for (Iterator<CraftTask> it = tasks.iterator(); it.hasNext(); ) {
                CraftTask t = it.next();
                if (t.cancelled) {
                    it.remove();
                } else if (t.nextRun <= tick) {
                    due.add(t);
                    if (t.period > 0) {
                        t.nextRun = tick + t.period;
                    } else {
                        it.remove();
                    }
                }
            }
        }
        for (CraftTask t : due) {
            if (t.sync) {
                run(t);
            } else {
                async.execute(() -> run(t));
            }
        }
    }

    private void run(CraftTask t) {
        if (t.cancelled) {
            return;
        }
        try {
            t.task.run();
        } catch (Throwable e) {
            Bukkit.getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.owner + " generated an exception", e);
        }
    }
}
