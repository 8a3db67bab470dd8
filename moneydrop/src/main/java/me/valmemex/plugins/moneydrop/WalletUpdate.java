package me.valmemex.plugins.moneydrop;

import net.milkbowl.vault.economy.Economy;

/**
 * Applies one balance change for a named player through the Vault economy. It is run as a
 * scheduled task, and a zero amount does nothing.
 */
public class WalletUpdate implements Runnable {

	private double amount;
	private String player;
	private Economy economy;
	
	public WalletUpdate(double amount, String player, Economy economy) {
		this.amount = amount;
		this.player = player;
		this.economy = economy;
	}
	
	public void run() {
		if (amount>0)
			economy.depositPlayer(player, amount);
		else if (amount<0) {
			double pocket = economy.getBalance(player);
			// Withdrawals stop at zero. For example, losing 30 with a balance of 20 withdraws only
			// 20.
			if (pocket+amount<0)
				economy.withdrawPlayer(player, pocket);
			else
				economy.withdrawPlayer(player, Math.abs(amount));
		}
	}
}
