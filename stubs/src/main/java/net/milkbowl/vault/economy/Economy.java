// Stand-in for Vault's economy service (stubs/); stubs.MemoryEconomy implements it.
package net.milkbowl.vault.economy;

public interface Economy {

	double getBalance(String playerName);

	/**
	 * Returns nothing here; Vault returns an EconomyResponse.
	 */
	void depositPlayer(String playerName, double amount);

	void withdrawPlayer(String playerName, double amount);
}
