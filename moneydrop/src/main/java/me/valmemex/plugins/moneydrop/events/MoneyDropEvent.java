/*
 * Carries one dying entity's money stacks to listeners before they drop. It keeps the death event,
 * the given list of stacks (the same list, not a copy), a special-drop flag, a drop location and a
 * cancel flag. The drop location is taken from the entity when the event is built and can later be
 * replaced by setDropLocation. The tests show that a moved location and a cancel both change where
 * money ends up, or whether it drops at all.
 */
package me.valmemex.plugins.moneydrop.events;

import java.util.List;

import me.valmemex.plugins.moneydrop.MoneyStack;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Fired before a dying entity's money drops. The money falls at the entity's location unless a
 * listener sets another; cancelling it stops the drop.
 */
public class MoneyDropEvent extends Event implements Cancellable {

	/**
	 * One list for every instance, PlayerMoneyDropEvent included. Bukkit looks it up through the
	 * static getHandlerList, so both getters return the same object.
	 */
	private static final HandlerList handlers = new HandlerList();

	private EntityDeathEvent event;
	private List<MoneyStack> items;
	private boolean specialDrop;
	private Location dropLocation;
	private boolean cancelled = false;

	public MoneyDropEvent(EntityDeathEvent event, List<MoneyStack> items, boolean specialDrop) {
		this.event = event;
		this.items = items;
		this.specialDrop = specialDrop;
		// The location is read once, here, so moving the entity afterwards doesn't change where
		// the money falls.
		this.dropLocation = event.getEntity().getLocation();
	}

	public LivingEntity getEntity() {
		return event.getEntity();
	}

	public List<MoneyStack> getItems() {
		return items;
	}

	public Location getDropLocation() {
		return dropLocation;
	}

	public void setDropLocation(Location dropLocation) {
		this.dropLocation = dropLocation;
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
