/*
 * Links to the MoneyDrop and WorldGuard plugins on enable, checking MoneyDrop first and disabling
 * itself if either is missing. Only after both links succeed does it build one WorldGuardSettings
 * per loaded world from a YAML file. It then registers the EventListener, which reads the
 * WorldGuard handle and per-world settings back through the getters.
 */
package me.valmemex.plugins.dropguard;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.util.HashMap;

import me.valmemex.plugins.moneydrop.MoneyDrop;

import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class DropGuard extends JavaPlugin {

	private WorldGuardPlugin worldGuard;
	private MoneyDrop moneyDrop;
	private EventListener eventListener;

	/**
	 * Keyed by world name and filled once in onEnable, so worlds loaded later have no entry.
	 */
	private HashMap<String, WorldGuardSettings> guardSettings = new HashMap<String, WorldGuardSettings>();

	@Override
	public void onDisable() {
		System.out.println("[DropGuard] Shutdown complete.");
	}

	@Override
	public void onEnable() {
		moneyDrop = fetchMoneyDrop();
		if(moneyDrop == null){
			System.err.println("[DropGuard] Unable to link to MoneyDrop. Disabling...");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		worldGuard = fetchWorldGuard();
		if(worldGuard == null){
			System.err.println("[DropGuard] Unable to link to WorldGuard. Disabling...");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		for(World world : getServer().getWorlds()){
			// For a world named "nether" this reads plugins/DropGuard/nether.yml, and the
			// constructor writes the file back with missing keys set to defaults.
			guardSettings.put(world.getName(), new WorldGuardSettings(world.getName(), new File("plugins"+File.separator+"DropGuard"+File.separator+world.getName()+".yml")));
		}
		eventListener = new EventListener(this);
		getServer().getPluginManager().registerEvents(eventListener, this);
		System.out.println("[DropGuard] Linked to MoneyDrop and WorldGuard.");
	}

	private WorldGuardPlugin fetchWorldGuard(){
		Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
		if(plugin != null && plugin instanceof WorldGuardPlugin){
			return (WorldGuardPlugin) plugin;
		}
		return null;
	}

	private MoneyDrop fetchMoneyDrop(){
		Plugin plugin = getServer().getPluginManager().getPlugin("MoneyDrop");
		if(plugin != null && plugin instanceof MoneyDrop){
			return (MoneyDrop) plugin;
		}
		return null;
	}

	public WorldGuardPlugin getWorldGuard(){
		return worldGuard;
	}

	/**
	 * Returns null for a world without an entry, which checkWorldGuard treats as allowing the
	 * drop.
	 */
	public WorldGuardSettings getGuardSettings(String world){
		return guardSettings.get(world);
	}

	public HashMap<String, WorldGuardSettings> getGuardSettings(){
		return guardSettings;
	}
}
