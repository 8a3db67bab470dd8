// Stand-in for a Bukkit human entity (stubs/).
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {

	public HumanEntity(EntityType type, Location location) {
		super(type, location);
	}
}
