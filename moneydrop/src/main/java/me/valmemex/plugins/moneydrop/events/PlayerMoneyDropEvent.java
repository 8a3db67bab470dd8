package me.valmemex.plugins.moneydrop.events;

import java.util.List;

import me.valmemex.plugins.moneydrop.MoneyStack;

import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Fired before a dying player's money drops. It shares MoneyDropEvent's handlers, so listeners of
 * that event get player drops too.
 */
public class PlayerMoneyDropEvent extends MoneyDropEvent {

	/**
	 * The source is a PlayerDeathEvent, so getEntity() returns the player who died.
	 */
	public PlayerMoneyDropEvent(PlayerDeathEvent event, List<MoneyStack> items, boolean specialDrop) {
		super(event, items, specialDrop);
	}

	/**
	 * The total value of the items, which is what the player loses.
	 */
	public double getPlayerLossAmount() {
		// The sum of all stack values, or 0 for an empty list. For example, five stacks of 100
		// give 500.
		double amount = 0;
		for (MoneyStack stack : getItems())
			amount += stack.getValue();
		return amount;
	}
}
