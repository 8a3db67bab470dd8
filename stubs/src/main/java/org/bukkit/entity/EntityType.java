// Stand-in for Bukkit's entity types (stubs/): those the plug-ins name, a plain mob, a tameable
// mob and a non-living type.
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM(Item.class), PLAYER(Player.class), CREEPER(Creeper.class), SKELETON(Skeleton.class), ZOMBIE(Zombie.class), HORSE(Horse.class), VILLAGER(Villager.class), PIG(Pig.class), WOLF(Wolf.class);

	private final Class<? extends Entity> entityClass;

	EntityType(Class<? extends Entity> entityClass) {
		this.entityClass = entityClass;
	}

	public Class<? extends Entity> getEntityClass() {
		return entityClass;
	}

	public boolean isAlive() {
		return LivingEntity.class.isAssignableFrom(entityClass);
	}
}
