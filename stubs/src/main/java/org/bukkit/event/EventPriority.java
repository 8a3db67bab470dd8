// Stand-in for Bukkit's event priorities (stubs/): handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Bukkit also has LOW, HIGH, HIGHEST and MONITOR.
	 */
	LOWEST, NORMAL
}
