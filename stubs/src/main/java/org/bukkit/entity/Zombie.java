// Stand-in for a Bukkit zombie (stubs/).
package org.bukkit.entity;

import org.bukkit.Location;

public class Zombie extends LivingEntity {

	private boolean villager;
	private boolean baby;

	public Zombie(Location location) {
		super(EntityType.ZOMBIE, location);
	}

	public boolean isVillager() {
		return villager;
	}

	public void setVillager(boolean villager) {
		this.villager = villager;
	}

	public boolean isBaby() {
		return baby;
	}

	public void setBaby(boolean baby) {
		this.baby = baby;
	}
}
