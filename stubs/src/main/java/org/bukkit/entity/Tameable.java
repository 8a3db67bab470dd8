// Stand-in for Bukkit's tameable mobs (stubs/).
package org.bukkit.entity;

public interface Tameable {

	boolean isTamed();
}
