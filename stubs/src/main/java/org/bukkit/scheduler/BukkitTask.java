// Stand-in for the Bukkit API and the server: a task that runs once or every period ticks until cancelled.
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable task;
    private final long period;
    private long wait;
    private boolean cancelled;

    BukkitTask(Runnable task, long delay, long period) {
        this.task = task;
        this.wait = delay;
        this.period = period;
    }

    public void cancel() { cancelled = true; }

    boolean tick() {
        if (!cancelled && --wait <= 0) {
            task.run();
            if (period > 0) wait = period;
            else cancelled = true;
        }
        return cancelled;
    }
}
