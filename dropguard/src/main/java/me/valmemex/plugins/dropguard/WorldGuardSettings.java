package me.valmemex.plugins.dropguard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class WorldGuardSettings {

	private String world;

	/** Mob drop settings */
	//False means that mobs won't drop money in this world (unless a region specifies it to).
	private boolean globalMobDrops = true;
	//Regions that do not respect global settings and are allowed to drop money
	private List<String> mobEnabledRegions = new ArrayList<String>();
	//Regions that do not respect global settings and are prevented from dropping money
	private List<String> mobDisabledRegions = new ArrayList<String>();

	/** Player drop settings */
	//False means that players won't drop money in this world (unless a region specifies it to).
	private boolean globalPlayerDrops = true;
	//Regions that do not respect global settings and are allowed to drop money
	private List<String> playerEnabledRegions = new ArrayList<String>();
	//Regions that do not respect global settings and are prevented from dropping money
	private List<String> playerDisabledRegions = new ArrayList<String>();

	public WorldGuardSettings(String world){
		this.world = world;
	}

	public WorldGuardSettings(String world, File file){
		this.world = world;

		// Loading fills every key with its current or default value, so saving right after writes
		// a complete file back.
		saveConfig(file, loadyaml(file));
	}

	public WorldGuardSettings(String world, YamlConfiguration config){
		this.world = world;

		loadyaml(config);
	}

	/**
	 * Attempts to load the settings from the following file and returns the config
	 * @param file - The file to load the settings from.
	 */
	private YamlConfiguration loadyaml(File file){
		YamlConfiguration options = YamlConfiguration.loadConfiguration(file);
		loadyaml(options);
		return options;
	}

	/**
	 * Attempts to load the settings from the specified yaml configuration. Will load default settings if config is null.
	 * @param config - the configuration to load.
	 */
	private void loadyaml(YamlConfiguration config){
		if(config == null){
			System.err.println("[DropGuard] Unable to load the config file for world "+world+". Generating default config file.");
			config = new YamlConfiguration();
		}

		//Normal mob drop settings
		globalMobDrops = fetchBoolean(config, "Settings.Global-Mob-Drops", true);
		mobEnabledRegions = fetchListString(config, "Settings.Mob-Drop-Enabled-Regions", new ArrayList<String>());
		mobDisabledRegions = fetchListString(config, "Settings.Mob-Drop-Disabled-Regions", new ArrayList<String>());

		//Player drop settings
		globalPlayerDrops = fetchBoolean(config, "Settings.Global-Player-Drops", true);
		playerEnabledRegions = fetchListString(config, "Settings.Player-Drop-Enabled-Regions", new ArrayList<String>());
		playerDisabledRegions = fetchListString(config, "Settings.Player-Drop-Disabled-Regions", new ArrayList<String>());
	}

	/**
	 * Attempts to save the current settings.
	 * @param save - the file that the configuration will be saved to.
	 * @param options - the options to save to the file.
	 */
	private void saveConfig(File save, YamlConfiguration options){
		try{
			if(!save.getParentFile().exists())
				save.getParentFile().mkdirs();
			save.createNewFile();
			options.save(save);
		}catch(IOException e){
			System.err.println("[DropGuard] Error writing the settings for world "+world+".");
			e.printStackTrace();
		}
	}

	public boolean willMobDrop(String region){
		// List lookups use exact string matches on the region id.
		boolean enable = mobEnabledRegions.contains(region);
		boolean disable = mobDisabledRegions.contains(region);
		// A region listed as both enabled and disabled cancels out and falls back to the global
		// setting.
		if((enable && disable) || region == null){
			return globalMobDrops;
		}else if(enable){
			return true;
		}else if(disable){
			return false;
		}else{
			return globalMobDrops;
		}
	}

	public boolean willPlayerDrop(String region){
		System.out.println("checking player region: "+region);
		boolean enable = playerEnabledRegions.contains(region);
		boolean disable = playerDisabledRegions.contains(region);

		// Unlike the mob check, an empty region id is also treated as no region.
		if((enable && disable) || region == null || region.equals(""))
			return globalPlayerDrops;

		else if(enable)
			return true;
		else if(disable)
			return false;

		else
			return globalPlayerDrops;
	}

	public void setGlobalMobDrops(boolean globalMobDrops){
		this.globalMobDrops = globalMobDrops;
	}

	public void setGlobalPlayerDrops(boolean globalPlayerDrops){
		this.globalPlayerDrops = globalPlayerDrops;
	}

	public boolean isGlobalMobDrops(){
		return globalMobDrops;
	}

	public boolean isGlobalPlayerDrops(){
		return globalPlayerDrops;
	}

	public List<String> getMobEnabledRegions(){
		return mobEnabledRegions;
	}

	public List<String> getMobDisabledRegions(){
		return mobDisabledRegions;
	}

	public List<String> getPlayerEnabledRegions(){
		return playerEnabledRegions;
	}

	public List<String> getPlayerDisabledRegions(){
		return playerDisabledRegions;
	}

	private static boolean fetchBoolean(FileConfiguration config, String path, boolean defaultValue){
		boolean value = config.getBoolean(path, defaultValue);
		// Writes the value back so a missing key appears in the saved file with its default.
		config.set(path, value);
		return value;
	}

	private static List<String> fetchListString(FileConfiguration config, String path, List<String> defaultValue){
		// addDefault makes getStringList return the empty default when the key is absent; the set
		// call then stores it explicitly for saving.
		config.addDefault(path, defaultValue);
		List<String> value = config.getStringList(path);
		config.set(path, value);
		return value;
	}

}
