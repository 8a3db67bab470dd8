// Stand-in for a Bukkit living entity (stubs/): who killed it and what last hurt it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;

public class LivingEntity extends Entity {

	private Player killer;
	private EntityDamageEvent lastDamageCause;

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public void setLastDamageCause(EntityDamageEvent lastDamageCause) {
		this.lastDamageCause = lastDamageCause;
	}
}
