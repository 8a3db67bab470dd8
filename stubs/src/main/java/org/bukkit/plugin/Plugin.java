// Stand-in for a Bukkit plug-in (stubs/).
package org.bukkit.plugin;

public interface Plugin {

	String getName();

	boolean isEnabled();
}
