// A start for the stand-in server (stubs/): does the host's part for one short run of the
// plug-ins, loaded from the plugin.yml files of the jars on the class path.
package stubs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import net.milkbowl.vault.economy.Economy;

public class ExampleServer {

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		World world = server.addWorld("world");
		Economy economy = new MemoryEconomy();
		server.getServicesManager().register(Economy.class, economy);
		Player steve = server.addPlayer("Steve", new Location(world, 0, 64, 0));
		economy.depositPlayer("Steve", 100);
		// Config files that already exist are left as they are, so edits made to them survive
		// later runs.
		writeUnlessThere("plugins/MoneyDrop/world.yml", "Settings:\n  Players:\n    Falling: 10%\nMobs:\n  ZOMBIE:\n    Dropped-Frequency: 1.0\n    Dropped-Minimum: 5.0\n    Dropped-Maximum: 15.0\n");
		writeUnlessThere("plugins/DropGuard/world.yml", "Settings:\n  Mob-Drop-Disabled-Regions:\n  - spawn\n");
		server.getPluginManager().loadPlugins("MoneyDrop", "WorldGuard", "DropGuard");
		WorldGuardPlugin worldGuard = (WorldGuardPlugin) server.getPluginManager().getPlugin("WorldGuard");
		worldGuard.getRegionManager(world).addRegion(new ProtectedRegion("spawn", -10, 0, -10, 10, 255, 10));
		System.out.println("Steve's balance: " + economy.getBalance("Steve"));

		server.kill(server.spawn(new Zombie(new Location(world, 50, 64, 50)), SpawnReason.NATURAL));
		System.out.println("A zombie died outside the region 'spawn'; money items on the ground: " + items(world));
		for (Entity entity : world.getEntities().toArray(new Entity[0]))
			if (entity instanceof Item)
				server.pickup(steve, (Item) entity);
		System.out.println("Steve picked them up; balance: " + economy.getBalance("Steve") + "; messages: " + steve.getMessages());

		server.kill(server.spawn(new Zombie(new Location(world, 5, 64, 5)), SpawnReason.NATURAL));
		System.out.println("A zombie died inside the region 'spawn'; money items on the ground: " + items(world));

		steve.setLastDamageCause(new EntityDamageEvent(steve, DamageCause.FALL));
		server.kill(steve);
		System.out.println("Steve fell to his death; balance: " + economy.getBalance("Steve") + "; money items on the ground: " + items(world) + "; messages: " + steve.getMessages());
	}

	private static void writeUnlessThere(String path, String yaml) throws IOException {
		File file = new File(path);
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(yaml);
		writer.close();
	}

	private static String items(World world) {
		StringBuilder items = new StringBuilder();
		for (Entity entity : world.getEntities())
			if (entity instanceof Item)
				items.append(((Item) entity).getItemStack().getItemMeta().getLore().get(0)).append("; ");
		return "[" + items + "]";
	}
}
