// Stand-in for Bukkit's inventory click event (stubs/): a click on one slot of an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

	private final HumanEntity whoClicked;
	private final Inventory inventory;
	private final int slot;
	private boolean cancelled;

	public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int slot) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.slot = slot;
	}

	public ItemStack getCurrentItem() {
		return inventory.getItem(slot);
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public int getSlot() {
		return slot;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
