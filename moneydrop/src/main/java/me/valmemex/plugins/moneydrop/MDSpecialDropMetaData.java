/*
 * Carries a fixed money amount that a plugin attaches to an entity under "MDSpecialDrop".
 * EventListener.getSpecialDrop reads it with asDouble and uses it in place of the rolled drop.
 * Each as* accessor casts the stored double.
 */
package me.valmemex.plugins.moneydrop;

import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class MDSpecialDropMetaData implements MetadataValue {

	private double amount;
	private Plugin plugin;

	public MDSpecialDropMetaData(double amount, Plugin plugin) {
		this.amount = amount;
		this.plugin = plugin;
	}

	public boolean asBoolean() {
		// True only for a positive amount, so the 0 that spawner and egg mobs get reads as false.
		return amount > 0;
	}

	public byte asByte() {
		return (byte) amount;
	}

	public double asDouble() {
		return amount;
	}

	public float asFloat() {
		return (float) amount;
	}

	public int asInt() {
		return (int) amount;
	}

	public long asLong() {
		return (long) amount;
	}

	public short asShort() {
		return (short) amount;
	}

	public String asString() {
		return String.valueOf(amount);
	}

	public Plugin getOwningPlugin() {
		return plugin;
	}

	public void invalidate() {
	}

	public Object value() {
		return amount;
	}
}
