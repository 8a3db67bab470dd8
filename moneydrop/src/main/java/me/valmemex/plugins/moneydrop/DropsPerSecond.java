package me.valmemex.plugins.moneydrop;

/**
 * Counts a world's drops; run every second, it sets the count back to 0. A limit of 0 is no limit.
 */
public class DropsPerSecond implements Runnable {

	private int droplimit;
	private int drops = 0;

	public DropsPerSecond(int droplimit) {
		this.droplimit = droplimit;
	}

	/**
	 * Example with a limit of 5: true after five drops, until run resets the count.
	 */
	public boolean isAtDropLimit() {
		return droplimit>0 && drops>=droplimit;
	}

	public void dropPlusOne() {
		drops++;
	}

	public void run() {
		drops = 0;
	}

	public int getDroplimit() {
		return droplimit;
	}

	public void setDroplimit(int droplimit) {
		this.droplimit = droplimit;
	}
}
