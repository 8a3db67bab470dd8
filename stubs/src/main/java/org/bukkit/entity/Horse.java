// Stand-in for a Bukkit horse (stubs/).
package org.bukkit.entity;

import org.bukkit.Location;

public class Horse extends LivingEntity implements Tameable {

	public enum Variant {
		HORSE, DONKEY, MULE
	}

	public Horse(Location location) {
		super(EntityType.HORSE, location);
	}

	/**
	 * Always HORSE here.
	 */
	public Variant getVariant() {
		return Variant.HORSE;
	}

	/**
	 * Always false.
	 */
	public boolean isTamed() {
		return false;
	}
}
