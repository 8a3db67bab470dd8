package me.valmemex.plugins.moneydrop;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * One pickup message for a player, summing the amounts it is given until it is sent.
 */
public class Notification implements Runnable {

	/**
	 * The running total of pickups not yet reported.
	 */
	private double amount;
	private String playername;
	private NotificationManager manager;

	public Notification(double amount, String playername, NotificationManager manager) {
		this.amount = amount;
		this.playername = playername;
		this.manager = manager;
	}

	public void addAmount(double amount) {
		this.amount += amount;
	}

	/**
	 * Whether or not the player is online, the notification is unregistered, so the next pickup
	 * starts a new one.
	 */
	public void sendNotification() {
		MoneyDrop moneydrop = manager.getMoneydrop();
		Player player = moneydrop.getServer().getPlayer(playername);
		if (player!=null) {
			String worldname = player.getWorld().getName();
			WorldSettings world = moneydrop.getWorldSettings(worldname);
			// An unknown world gets settings created so that the pickup message template exists.
			if (world==null) world = moneydrop.addWorldSettings(worldname);
			// Amounts are shown as in the death message: whole amounts without decimals, others
			// truncated to three decimals.
			String chatAmount = (amount%1==0) ? String.valueOf((int)amount) : String.valueOf(((int)(amount*1000))/(double)1000);
			player.sendMessage(ChatColor.GOLD+world.getPickupChatMessage().replaceAll("<money>", chatAmount));
		}
		manager.unregisterNotification(playername);
	}

	public void run() {
		sendNotification();
	}
}
