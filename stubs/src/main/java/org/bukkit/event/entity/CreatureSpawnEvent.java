// Stand-in for Bukkit's creature spawn event (stubs/).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/**
 * Not cancellable here, unlike Bukkit's event.
 */
public class CreatureSpawnEvent extends Event {

	public enum SpawnReason {
		NATURAL, SPAWNER, SPAWNER_EGG
	}

	private final LivingEntity entity;
	private final SpawnReason spawnReason;

	public CreatureSpawnEvent(LivingEntity entity, SpawnReason spawnReason) {
		this.entity = entity;
		this.spawnReason = spawnReason;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public SpawnReason getSpawnReason() {
		return spawnReason;
	}
}
