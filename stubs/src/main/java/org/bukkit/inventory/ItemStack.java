// Stand-in for a Bukkit item stack (stubs/): material, amount, data value and meta.
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private final int amount;
	private final short damage;
	private ItemMeta meta;

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	/**
	 * Any set meta counts here, while Bukkit treats an empty one as none.
	 */
	public boolean hasItemMeta() {
		return meta != null;
	}

	/**
	 * Gives a copy: a change counts only once it is set back.
	 */
	public ItemMeta getItemMeta() {
		return (meta == null) ? Bukkit.getServer().getItemFactory().getItemMeta(type) : meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = (meta == null) ? null : meta.clone();
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, damage);
		copy.setItemMeta(meta);
		return copy;
	}
}
