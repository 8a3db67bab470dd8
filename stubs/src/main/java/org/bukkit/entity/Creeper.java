// Stand-in for a Bukkit creeper (stubs/).
package org.bukkit.entity;

import org.bukkit.Location;

public class Creeper extends LivingEntity {

	public Creeper(Location location) {
		super(EntityType.CREEPER, location);
	}

	/**
	 * Always false here; Bukkit reports the creeper's charged state.
	 */
	public boolean isPowered() {
		return false;
	}
}
