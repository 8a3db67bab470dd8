// Stand-in for a Bukkit skeleton (stubs/).
package org.bukkit.entity;

import org.bukkit.Location;

public class Skeleton extends LivingEntity {

	public enum SkeletonType {
		NORMAL, WITHER
	}

	public Skeleton(Location location) {
		super(EntityType.SKELETON, location);
	}

	/**
	 * Always NORMAL here.
	 */
	public SkeletonType getSkeletonType() {
		return SkeletonType.NORMAL;
	}
}
