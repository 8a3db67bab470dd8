// Stand-in for a Bukkit villager (stubs/).
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends LivingEntity {

	public enum Profession {
		FARMER, LIBRARIAN, PRIEST, BLACKSMITH, BUTCHER
	}

	public Villager(Location location) {
		super(EntityType.VILLAGER, location);
	}

	/**
	 * Always FARMER here.
	 */
	public Profession getProfession() {
		return Profession.FARMER;
	}
}
