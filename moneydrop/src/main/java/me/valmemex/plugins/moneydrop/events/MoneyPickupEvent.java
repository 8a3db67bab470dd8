/*
 * Carries one money payout to listeners: the player, the picked stack and the value to pay. The
 * first constructor takes the player and stack from a PlayerPickupItemEvent. The second serves
 * payouts that have no such event, as the inventory-click tests show. Listeners may change the
 * value through setValue or stop the payout through setCancelled.
 */
package me.valmemex.plugins.moneydrop.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Fired before a money item is paid out; a listener may change the value or cancel the payout.
 */
public class MoneyPickupEvent extends Event implements Cancellable {

	/**
	 * Shared by every instance. Bukkit looks it up through the static getHandlerList, so both
	 * getters return the same object.
	 */
	private static final HandlerList handlers = new HandlerList();

	private Player player;
	private ItemStack item;
	private double value;
	private boolean cancelled = false;

	public MoneyPickupEvent(PlayerPickupItemEvent event, double value) {
		this(event.getPlayer(), event.getItem().getItemStack(), value);
	}

	public MoneyPickupEvent(Player player, ItemStack item, double value) {
		this.player = player;
		this.item = item;
		this.value = value;
	}

	public Player getPlayer() {
		return player;
	}

	public ItemStack getItem() {
		return item;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
