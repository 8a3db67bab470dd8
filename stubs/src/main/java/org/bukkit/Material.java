// Stand-in for Bukkit's materials (stubs/): a few, with their numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), DIAMOND(264), GOLD_INGOT(266), GOLD_NUGGET(371);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values())
			if (material.id == id)
				return material;
		return null;
	}

	/**
	 * Needs the exact name, ignoring case; Bukkit also accepts spaces.
	 */
	public static Material matchMaterial(String name) {
		for (Material material : values())
			if (material.name().equalsIgnoreCase(name))
				return material;
		return null;
	}
}
