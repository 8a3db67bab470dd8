// Stand-in for a WorldGuard region (stubs/): a cuboid of blocks between two corners.
package com.sk89q.worldguard.protection.regions;

import org.bukkit.Location;

/**
 * This stub is a concrete cuboid, whereas WorldGuard's own ProtectedRegion is abstract and leaves
 * cuboids to a subclass.
 */
public class ProtectedRegion {

	private final String id;
	private final int[] min;
	private final int[] max;

	public ProtectedRegion(String id, int x1, int y1, int z1, int x2, int y2, int z2) {
		this.id = id;
		min = new int[] { Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2) };
		max = new int[] { Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2) };
	}

	public String getId() {
		return id;
	}

	public int volume() {
		return (max[0] - min[0] + 1) * (max[1] - min[1] + 1) * (max[2] - min[2] + 1);
	}

	public boolean contains(Location location) {
		double[] point = { location.getX(), location.getY(), location.getZ() };
		for (int i = 0; i < 3; i++)
			if (Math.floor(point[i]) < min[i] || Math.floor(point[i]) > max[i])
				return false;
		return true;
	}
}
