/*
 * Tests DropGuard on a simulated server, checking that money drops are switched on or off by
 * WorldGuard region. Each test starts from an empty plugins folder, a world named world, a
 * MemoryEconomy holding 100 for Alice, and MoneyDrop settings in which every zombie drops 5 and a
 * fall costs 10. load writes DropGuard's world.yml, then loads MoneyDrop, WorldGuard and DropGuard
 * in that order. Regions can only be added after that, because the WorldGuard plugin object exists
 * only once it is loaded.
 */
package me.valmemex.plugins.dropguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Arrays;

import me.valmemex.plugins.moneydrop.events.MoneyDropEvent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.Before;
import org.junit.Test;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import stubs.MemoryEconomy;

public class DropGuardTest {

	private Server server;
	private World world;
	private Economy economy;

	@Before
	public void startServer() throws Exception {
		// Clears files left by an earlier test, so that no plugin starts from settings another
		// test saved.
		deleteTree(new File("plugins"));
		server = new Server();
		world = server.addWorld("world");
		economy = new MemoryEconomy();
		// This has to happen before any plugin loads, because MoneyDrop looks the economy up in
		// onEnable and disables itself without one.
		server.getServicesManager().register(Economy.class, economy);
		economy.depositPlayer("Alice", 100);
		// A frequency of 1.0 with minimum equal to maximum makes every zombie drop exactly 5, so
		// each check only asks whether money appears at all.
		writeSettings("MoneyDrop", "Settings:\n  Players:\n    Falling: 10\nMobs:\n  ZOMBIE:\n    Dropped-Frequency: 1.0\n    Dropped-Minimum: 5.0\n    Dropped-Maximum: 5.0\n");
	}

	/**
	 * Deletes depth first, because File.delete fails on a directory that still has entries.
	 * listFiles gives null for a plain file or a missing path, which ends the recursion.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteTree(child);
		file.delete();
	}

	private static void writeSettings(String plugin, String yaml) throws Exception {
		// The file is named after the world, so every setting written here applies to the world
		// created in startServer.
		File file = new File("plugins/" + plugin + "/world.yml");
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(yaml);
		writer.close();
	}

	/**
	 * Loads the three plug-ins; the regions: "arena" from 0 to 20, "pit" from 0 to 5 inside it.
	 */
	private void load(String guardSettings) throws Exception {
		writeSettings("DropGuard", guardSettings);
		server.getPluginManager().loadPlugins("MoneyDrop", "WorldGuard", "DropGuard");
		WorldGuardPlugin worldGuard = (WorldGuardPlugin) server.getPluginManager().getPlugin("WorldGuard");
		// Regions cover every height, and the zombies die at (x, 64, x), so only x decides
		// membership: arena spans 0 to 20 and pit spans 0 to 5.
		worldGuard.getRegionManager(world).addRegion(new ProtectedRegion("arena", 0, 0, 0, 20, 255, 20));
		worldGuard.getRegionManager(world).addRegion(new ProtectedRegion("pit", 0, 0, 0, 5, 255, 5));
	}

	/**
	 * x picks the case: 50 lies outside both regions, 10 lies only in arena, and 2 lies in pit and
	 * in arena.
	 */
	private boolean zombieDropsAt(double x) {
		return !server.kill(new Zombie(new Location(world, x, 64, x))).getDrops().isEmpty();
	}

	/**
	 * Returns what loading printed to standard error; the finally block puts the stream back even
	 * if loading throws. It also asserts that DropGuard ended disabled, so DropGuard must be among
	 * the names.
	 */
	private String printedOnLoad(String... plugins) throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed));
		try {
			server.getPluginManager().loadPlugins(plugins);
		} finally {
			System.setErr(err);
		}
		assertFalse(server.getPluginManager().getPlugin("DropGuard").isEnabled());
		return printed.toString();
	}

	@Test
	public void enableLinksAndWritesEveryKey() throws Exception {
		// A second world whose file the test never writes, so every key read back comes from
		// DropGuard's defaults.
		server.addWorld("nether");
		server.getPluginManager().loadPlugins("MoneyDrop", "WorldGuard", "DropGuard");
		assertTrue(server.getPluginManager().getPlugin("DropGuard").isEnabled());
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File("plugins/DropGuard/nether.yml"));
		assertEquals(true, saved.get("Settings.Global-Mob-Drops"));
		assertEquals(true, saved.get("Settings.Global-Player-Drops"));
		for (String list : new String[] { "Mob-Drop-Enabled-Regions", "Mob-Drop-Disabled-Regions", "Player-Drop-Enabled-Regions", "Player-Drop-Disabled-Regions" })
			assertEquals(list, Arrays.asList(), saved.get("Settings." + list));
	}

	@Test
	public void withoutMoneyDropItDisablesItself() throws Exception {
		assertTrue(printedOnLoad("DropGuard").contains("[DropGuard] Unable to link to MoneyDrop. Disabling..."));
	}

	@Test
	public void withoutWorldGuardItDisablesItself() throws Exception {
		String printed = printedOnLoad("MoneyDrop", "DropGuard");
		assertTrue(printed.contains("[DropGuard] Unable to link to WorldGuard. Disabling..."));
		// Only the WorldGuard link should be reported, since MoneyDrop is present this time.
		assertFalse(printed.contains("MoneyDrop. Disabling"));
	}

	@Test
	public void mobDropsFollowTheSmallestRegionAndTheGlobalValue() throws Exception {
		// arena turns mob drops off, pit turns them on, and both is named in both lists.
		load("Settings:\n  Mob-Drop-Disabled-Regions: [arena, both]\n  Mob-Drop-Enabled-Regions: [pit, both]\n");
		assertTrue(zombieDropsAt(50));
		assertFalse(zombieDropsAt(10));
		// At 2 the point lies in pit and in arena; pit is the smaller region and wins, so drops
		// are on again.
		assertTrue(zombieDropsAt(2));
		WorldGuardPlugin worldGuard = (WorldGuardPlugin) server.getPluginManager().getPlugin("WorldGuard");
		// This one-block column at x = z = 1 is smaller than pit and is named in both lists; the
		// zombie there still drops, as the global value of true does.
		worldGuard.getRegionManager(world).addRegion(new ProtectedRegion("both", 1, 0, 1, 1, 255, 1));
		assertTrue(zombieDropsAt(1));
	}

	@Test
	public void withoutGlobalMobDropsOnlyEnabledRegionsDrop() throws Exception {
		// With global mob drops off, only a point inside an enabled region drops.
		load("Settings:\n  Global-Mob-Drops: false\n  Mob-Drop-Enabled-Regions: [arena]\n");
		assertFalse(zombieDropsAt(50));
		assertTrue(zombieDropsAt(10));
	}

	@Test
	public void aPlayerDropCancelledInARegionTakesNoMoney() throws Exception {
		load("Settings:\n  Global-Player-Drops: false\n  Player-Drop-Enabled-Regions: [arena]\n");
		Player alice = server.addPlayer("Alice", new Location(world, 50, 64, 50));
		alice.setLastDamageCause(new EntityDamageEvent(alice, DamageCause.FALL));
		// Alice dies outside arena with player drops off: nothing drops and she keeps all 100, so
		// no money is taken when the drop is stopped.
		assertTrue(server.kill(alice).getDrops().isEmpty());
		assertEquals(100, economy.getBalance("Alice"), 0);

		Player bob = server.addPlayer("Bob", new Location(world, 10, 64, 10));
		economy.depositPlayer("Bob", 100);
		bob.setLastDamageCause(new EntityDamageEvent(bob, DamageCause.FALL));
		assertFalse(server.kill(bob).getDrops().isEmpty());
		// Bob dies inside arena, so his fall drops and costs 10: 100 - 10 = 90.
		assertEquals(90, economy.getBalance("Bob"), 0);
	}

	@Test
	public void aDropCancelledByAnotherListenerStaysCancelled() throws Exception {
		load("Settings:\n  Mob-Drop-Enabled-Regions: [arena]\n");
		// LOWEST handlers run before those of higher priorities. The zombie at 10 lies in the
		// enabled arena, yet the drop must stay cancelled.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.LOWEST)
			public void cancel(MoneyDropEvent drop) {
				drop.setCancelled(true);
			}
		}, server.getPluginManager().getPlugin("WorldGuard"));
		assertFalse(zombieDropsAt(10));
	}
}
