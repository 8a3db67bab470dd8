// Stand-in for Bukkit's inventory click event (stubs/): a click on one slot of the clicked
// inventory, while the top inventory (a chest, or the player's own) is open.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

	private final HumanEntity whoClicked;
	private final Inventory top;
	private final Inventory clicked;
	private final int slot;
	private boolean cancelled;

	public InventoryClickEvent(HumanEntity whoClicked, Inventory top, Inventory clicked, int slot) {
		this.whoClicked = whoClicked;
		this.top = top;
		this.clicked = clicked;
		this.slot = slot;
	}

	public ItemStack getCurrentItem() {
		return clicked.getItem(slot);
	}

	public void setCurrentItem(ItemStack item) {
		clicked.setItem(slot, item);
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return top;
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
