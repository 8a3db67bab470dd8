// Stand-in for a tameable Bukkit mob (stubs/).
package org.bukkit.entity;

import org.bukkit.Location;

public class Wolf extends LivingEntity implements Tameable {

	private boolean tamed;

	public Wolf(Location location) {
		super(EntityType.WOLF, location);
	}

	public boolean isTamed() {
		return tamed;
	}

	public void setTamed(boolean tamed) {
		this.tamed = tamed;
	}
}
