// Stand-in for Bukkit's entity damage event (stubs/): kept as an entity's last damage cause.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * No damage amount or cancelling here, unlike Bukkit.
 */
public class EntityDamageEvent extends Event {

	public enum DamageCause {
		ENTITY_ATTACK, PROJECTILE, BLOCK_EXPLOSION, CONTACT, DROWNING, FALL, FIRE, FIRE_TICK, LAVA, SUFFOCATION, SUICIDE
	}

	private final Entity entity;
	private final DamageCause cause;

	public EntityDamageEvent(Entity entity, DamageCause cause) {
		this.entity = entity;
		this.cause = cause;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}
}
