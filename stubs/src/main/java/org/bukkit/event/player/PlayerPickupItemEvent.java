// Stand-in for Bukkit's item pickup event (stubs/).
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PlayerPickupItemEvent extends Event implements Cancellable {

	private final Player player;
	private final Item item;
	private boolean cancelled;

	public PlayerPickupItemEvent(Player player, Item item) {
		this.player = player;
		this.item = item;
	}

	public Player getPlayer() {
		return player;
	}

	public Item getItem() {
		return item;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
