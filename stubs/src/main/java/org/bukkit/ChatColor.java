// Stand-in for Bukkit's chat colours (stubs/): the colour code that a message starts with.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only GOLD here; Bukkit defines every colour.
	 */
	GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
