package me.valmemex.plugins.moneydrop;

/**
 * A mob's drop chance as a fraction (0.25 is 25%) and the range of its drop.
 */
public class MobDropData {

	private double dropPercent;
	private double min;
	private double max;

	/**
	 * Values are kept as given. The roll in onDeath uses max minus min as the width of the range.
	 */
	public MobDropData(double dropPercent, double min, double max) {
		this.dropPercent = dropPercent;
		this.min = min;
		this.max = max;
	}

	public double getDropPercent() {
		return dropPercent;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}
}
