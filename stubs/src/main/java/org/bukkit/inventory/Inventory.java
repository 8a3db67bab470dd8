// Stand-in for a Bukkit inventory (stubs/): numbered slots.
package org.bukkit.inventory;

public class Inventory {

	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public void clear(int slot) {
		slots[slot] = null;
	}
}
