// Stand-in for Bukkit's scheduler (stubs/): asynchronous tasks run at once; delayed and repeating
// tasks run when the host lets ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private static class Task {
		Runnable runnable;
		long due;
		long period;
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;

	/**
	 * Runs on the calling thread at once, where Bukkit would use another thread.
	 */
	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		task.run();
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.runnable = runnable;
		task.due = currentTick + delay;
		task.period = period;
		tasks.add(task);
		return tasks.size();
	}

	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			currentTick++;
			for (Task task : new ArrayList<Task>(tasks)) {
				if (task.due > currentTick)
					continue;
				task.runnable.run();
				if (task.period > 0)
					task.due += task.period;
				else
					tasks.remove(task);
			}
		}
	}
}
