package me.valmemex.plugins.moneydrop;

/**
 * The amount a player loses on death, one per death reason: a fixed amount, or a share of the
 * player's balance.
 */
public class PlayerDropData {

	/**
	 * getName() is the key under Settings.Players.
	 */
	public enum MDDeathReason {
		/**
		 * getName() values are the keys read from each world file, so renaming one stops the
		 * existing setting from being read.
		 */
		OTHER("Other"), PLAYER_ATTACK("Player-Attack"), MOB_ATTACK("Mob-Attack"), BLOCK_EXPLOSION("Block-Explosion"), BLOCK_CONTACT("Block-Contact"), DROWNING("Drowning"), FALLING("Falling"), FIRE("Fire"), SUFFOCATION("Suffocation"), SUICIDE("Suicide");

		private String name;

		private MDDeathReason(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private WorldSettings world;
	/**
	 * Both arrays are indexed by ordinal(). A reason that is never set keeps 0 as a fixed amount,
	 * so it drops nothing.
	 */
	private double[] amounts = new double[MDDeathReason.values().length];
	private boolean[] shares = new boolean[MDDeathReason.values().length];

	public PlayerDropData(WorldSettings world) {
		this.world = world;
	}

	/**
	 * Takes a plain number, e.g. "25", or a share of the balance, e.g. "10%". Anything else sets
	 * 0 and returns false.
	 */
	public boolean setDeathAmount(String amount, MDDeathReason reason) {
		boolean share = amount.endsWith("%");
		try {
			amounts[reason.ordinal()] = Double.parseDouble(share ? amount.substring(0, amount.length()-1) : amount);
			shares[reason.ordinal()] = share;
			return true;
		} catch (NumberFormatException e) {
			amounts[reason.ordinal()] = 0;
			shares[reason.ordinal()] = false;
			return false;
		}
	}

	public double getDropAmount(MDDeathReason reason, double balance) {
		if (shares[reason.ordinal()])
			return balance*amounts[reason.ordinal()]/100;
		return amounts[reason.ordinal()];
	}
}
