// Stand-in for the Bukkit API, which no registry here serves: runs tasks on the server's thread,
// at the tick that each one is due, or on a thread of their own.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, -1);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    /** A task is due no sooner than the next tick; a period below 1 runs it once. */
    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(task, currentTick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        BukkitTask t = new BukkitTask(task, currentTick, -1);
        Thread thread = new Thread(() -> {
            if (!t.cancelled) {
                task.run();
            }
        });
        thread.setDaemon(true);
        thread.start();
        return t;
    }

    /** One server tick: runs every task that is due, in the order they were scheduled. */
    public void tick() {
        List<BukkitTask> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(t -> t.cancelled);
            for (BukkitTask t : tasks) {
                if (t.due <= currentTick) {
                    due.add(t);
                }
            }
            tasks.removeIf(t -> t.due <= currentTick && t.period < 1);
        }
        for (BukkitTask t : due) {
            if (!t.cancelled) {
                t.due += t.period;
                t.task.run();
            }
        }
    }
}
