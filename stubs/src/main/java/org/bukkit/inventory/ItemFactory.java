// Stand-in for Bukkit's item factory (stubs/).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemFactory {

	/**
	 * Ignores the material; Bukkit gives null for air.
	 */
	public ItemMeta getItemMeta(Material material) {
		return new ItemMeta();
	}
}
