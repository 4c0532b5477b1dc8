// Stand-in for the Bukkit API, which no registry here serves: a scheduled task.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable task;
    final long period;
    long due;
    volatile boolean cancelled;

    BukkitTask(Runnable task, long due, long period) {
        this.task = task;
        this.due = due;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }
}
