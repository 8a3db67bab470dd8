package me.valmemex.plugins.moneydrop;

import java.io.File;
import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit plugin that drops money items from dying mobs and players and pays them into the Vault
 * economy on pickup; it disables itself if no economy can be found.
 */
public class MoneyDrop extends JavaPlugin {

	private Economy economy;
	private NotificationManager notificationManager;

	/**
	 * Keyed by world name; a world that is not yet known gets its entry on first use.
	 */
	private HashMap<String, WorldSettings> worldSettings = new HashMap<String, WorldSettings>();

	@Override
	public void onDisable() {
		System.out.println("[MoneyDrop] Shutdown complete.");
	}

	@Override
	public void onEnable() {
		// The economy must already be registered with the services manager when this plugin is
		// enabled.
		economy = getServer().getServicesManager().load(Economy.class);
		if (economy==null) {
			System.err.println("[MoneyDrop] Unable to link to a Vault economy. Disabling...");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		notificationManager = new NotificationManager(this);
		// Worlds loaded now get their settings here. Later worlds get theirs on the first event in
		// them.
		for (World world : getServer().getWorlds())
			addWorldSettings(world.getName());
		// Listeners are registered only after the economy and notifications exist, because the
		// handlers use both.
		getServer().getPluginManager().registerEvents(new EventListener(this), this);
		System.out.println("[MoneyDrop] Linked to the economy.");
	}

	/**
	 * Loads the world's settings from plugins/MoneyDrop/<world>.yml and starts its drops per second
	 * count going back to 0 every second (20 ticks).
	 */
	public WorldSettings addWorldSettings(String worldname) {
		WorldSettings world = new WorldSettings(worldname);
		world.loadconfig(new File("plugins"+File.separator+"MoneyDrop"+File.separator+worldname+".yml"));
		// put replaces any entry already under this name. Each call also schedules one more
		// repeating reset task.
		worldSettings.put(worldname, world);
		getServer().getScheduler().scheduleSyncRepeatingTask(this, world.getDPS(), 20L, 20L);
		return world;
	}

	public WorldSettings getWorldSettings(String worldname) {
		return worldSettings.get(worldname);
	}

	/**
	 * Returns the live map, so changes made through it are seen by the listener.
	 */
	public HashMap<String, WorldSettings> getWorldSettings() {
		return worldSettings;
	}

	public Economy getEconomy() {
		return economy;
	}

	public NotificationManager getNotificationManager() {
		return notificationManager;
	}
}
