// Stand-in for a Bukkit listener (stubs/).
package org.bukkit.event;

public interface Listener {
}
