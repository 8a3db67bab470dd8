// Stand-in for the Bukkit server (stubs/): worlds, players, plug-ins, scheduler and services, plus
// the host's part (adding worlds and players, spawning, killing and picking up).
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ItemFactory itemFactory = new ItemFactory();
	private final List<World> worlds = new ArrayList<World>();
	private final List<Player> players = new ArrayList<Player>();

	public Server() {
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public ItemFactory getItemFactory() {
		return itemFactory;
	}

	/**
	 * Gives the live list, where Bukkit hands out a copy.
	 */
	public List<World> getWorlds() {
		return worlds;
	}

	/**
	 * Bukkit matches a name prefix here; this stub needs the whole name, ignoring case.
	 */
	public Player getPlayer(String name) {
		for (Player player : players)
			if (player.getName().equalsIgnoreCase(name))
				return player;
		return null;
	}

	public World addWorld(String name) {
		World world = new World(name);
		worlds.add(world);
		return world;
	}

	public Player addPlayer(String name, Location location) {
		Player player = new Player(name, location);
		players.add(player);
		return player;
	}

	public <T extends LivingEntity> T spawn(T entity, SpawnReason reason) {
		entity.getWorld().getEntities().add(entity);
		pluginManager.callEvent(new CreatureSpawnEvent(entity, reason));
		return entity;
	}

	/**
	 * The entity dies; what the death event's drops hold afterwards falls into its world.
	 */
	public EntityDeathEvent kill(LivingEntity entity) {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		EntityDeathEvent event = (entity instanceof Player) ? new PlayerDeathEvent((Player) entity, drops) : new EntityDeathEvent(entity, drops);
		if (!(entity instanceof Player))
			entity.remove();
		pluginManager.callEvent(event);
		for (ItemStack drop : drops)
			entity.getWorld().dropItemNaturally(entity.getLocation(), drop);
		return event;
	}

	/**
	 * The player walks over the item; unless the pickup is cancelled, it leaves the world.
	 */
	public PlayerPickupItemEvent pickup(Player player, Item item) {
		PlayerPickupItemEvent event = new PlayerPickupItemEvent(player, item);
		pluginManager.callEvent(event);
		if (!event.isCancelled())
			item.remove();
		return event;
	}
}
