// Stand-in for the WorldGuard plug-in (stubs/): one region manager per world.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.protection.managers.RegionManager;

public class WorldGuardPlugin extends JavaPlugin {

	private final Map<World, RegionManager> regionManagers = new HashMap<World, RegionManager>();

	public RegionManager getRegionManager(World world) {
		if (!regionManagers.containsKey(world))
			regionManagers.put(world, new RegionManager());
		return regionManagers.get(world);
	}
}
