// Stand-in for the server's scheduler: tasks run as the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskTimer(plugin, task, 0, 0); }

    /**
     * Ignores plugin, unlike Bukkit, which rejects a null or disabled one.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(task, delay, period);
        tasks.add(t);
        return t;
    }

    public void tick() {
        for (BukkitTask t : List.copyOf(tasks)) if (t.tick()) tasks.remove(t);
    }
}
