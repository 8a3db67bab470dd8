/*
 * Sends chat notices of money pickups to players, depending on the settings of the world each
 * player is in. With delay enabled, pickups within 15 ticks add into one pending Notification per
 * player name. The map holds that pending entry until unregisterNotification removes it.
 */
package me.valmemex.plugins.moneydrop;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class NotificationManager {

	private HashMap<String, Notification> notifications = new HashMap<String, Notification>();
	private MoneyDrop moneydrop;
	
	public NotificationManager(MoneyDrop moneydrop) {
		this.moneydrop = moneydrop;
	}
	
	public void addNotification(String playername, double amount) {
		Player player = moneydrop.getServer().getPlayer(playername);
		// An offline player gets no notice, though the payout elsewhere still happens.
		if (player==null) return;
		String worldname = player.getWorld().getName();
		WorldSettings world = moneydrop.getWorldSettings(worldname);
		if (world==null) world = moneydrop.addWorldSettings(worldname);
		if (!world.isPickupChatNotification()) return;
		if (!world.isNotificationDelay()) {
			Notification notification = new Notification(amount,playername,this);
			notification.sendNotification();
		} else {
			Notification notification = notifications.get(playername);
			if (notification==null) {
				notification = new Notification(amount,playername,this);
				// The first pickup schedules the notice 15 ticks ahead. Later pickups only add to
				// its amount until the entry is removed and the next pickup starts a new one.
				moneydrop.getServer().getScheduler().scheduleSyncDelayedTask(moneydrop, notification, 15L);
				notifications.put(playername,notification);
			} else {
				notification.addAmount(amount);
			}
		}
	}
	
	public void unregisterNotification(String playername) {
		notifications.remove(playername);
	}
	
	public MoneyDrop getMoneydrop() {
		return moneydrop;
	}
}
