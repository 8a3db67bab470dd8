/*
 * Tests MoneyDrop on a simulated server with a MemoryEconomy. Each test starts from an empty
 * plugins folder, a world named world, and Alice at the origin holding 200. Most tests write
 * plugins/MoneyDrop/world.yml before loading the plugin, because onEnable reads a settings file
 * for every world that exists at that moment. Amounts are measured by turning each dropped stack
 * back into cash through EventListener.itemToCash. Deaths, pickups, inventory clicks and scheduler
 * ticks are driven through the server, and the tests then check drops, balances, chat messages and
 * saved keys.
 */
package me.valmemex.plugins.moneydrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import me.valmemex.plugins.moneydrop.events.MoneyDropEvent;
import me.valmemex.plugins.moneydrop.events.MoneyPickupEvent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Test;

import stubs.MemoryEconomy;

public class MoneyDropTest {

	/**
	 * A frequency of 1.0 with minimum equal to maximum: every zombie drops, and always exactly 5.
	 */
	private static final String ZOMBIE = "Mobs:\n  ZOMBIE:\n    Dropped-Frequency: 1.0\n    Dropped-Minimum: 5.0\n    Dropped-Maximum: 5.0\n";

	private Server server;
	private World world;
	private Economy economy;
	private Player alice;
	private MoneyDrop moneydrop;

	@Before
	public void startServer() {
		// Clears files left by an earlier test, so that no world starts from settings saved
		// before.
		deleteTree(new File("plugins"));
		server = new Server();
		world = server.addWorld("world");
		economy = new MemoryEconomy();
		// This has to happen before the plugin loads, because onEnable disables MoneyDrop when no
		// economy is registered.
		server.getServicesManager().register(Economy.class, economy);
		alice = server.addPlayer("Alice", new Location(world, 0, 64, 0));
		economy.depositPlayer("Alice", 200);
	}

	static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteTree(child);
		file.delete();
	}

	static void writeSettings(String path, String yaml) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(yaml);
		writer.close();
	}

	/**
	 * The file must exist before loadPlugins, because addWorldSettings reads it while the plugin
	 * enables.
	 */
	private void load(String yaml) throws Exception {
		writeSettings("plugins/MoneyDrop/world.yml", yaml);
		server.getPluginManager().loadPlugins("MoneyDrop");
		moneydrop = (MoneyDrop) server.getPluginManager().getPlugin("MoneyDrop");
	}

	/**
	 * Here the listener only turns a stack back into its cash value, so it is built without a
	 * plugin.
	 */
	private static double value(ItemStack item) {
		return new EventListener(null).itemToCash(item);
	}

	private static double total(List<ItemStack> items) {
		double total = 0;
		for (ItemStack item : items)
			total += value(item);
		return total;
	}

	/**
	 * Collects the stacks of every item entity in the world, which is where drops land when they
	 * bypass the death event's list.
	 */
	private List<ItemStack> moneyOnTheGround(World world) {
		List<ItemStack> items = new ArrayList<ItemStack>();
		for (Entity entity : world.getEntities())
			if (entity instanceof Item)
				items.add(((Item) entity).getItemStack());
		return items;
	}

	private EntityDeathEvent killZombie(SpawnReason reason) {
		return server.kill(server.spawn(new Zombie(new Location(world, 30, 64, 30)), reason));
	}

	private Item dropMoney() {
		killZombie(SpawnReason.NATURAL);
		// Takes the newest entity in the world as the money item the kill just left.
		return (Item) world.getEntities().get(world.getEntities().size() - 1);
	}

	@Test
	public void enableWritesEveryKeyOfEveryLoadedWorld() throws Exception {
		// Added before loading, so onEnable creates settings for nether as well and saves them
		// with their defaults.
		server.addWorld("nether");
		server.getPluginManager().loadPlugins("MoneyDrop");
		assertTrue(server.getPluginManager().getPlugin("MoneyDrop").isEnabled());
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File("plugins/MoneyDrop/nether.yml"));
		assertEquals("GOLD_NUGGET", saved.get("Settings.Dropped-Material-ID"));
		// Player amounts are saved as text, since an amount may end in % to mean a share of the
		// balance.
		assertEquals("0", saved.get("Settings.Players.Falling"));
		assertEquals("0", saved.get("Settings.Players.Player-Attack"));
		for (String mob : new String[] { "PIG", "WOLF-TAMED", "CREEPER-ELECTROCUTED", "SKELETON-WITHER", "ZOMBIE-VILLAGER-CHILD", "MULE-TAMED", "VILLAGER-GENERIC", "VILLAGER-BUTCHER" })
			assertEquals(mob, 0.0, saved.get("Mobs." + mob + ".Dropped-Frequency"));
		// Players and dropped items get no mob entry.
		assertNull(saved.get("Mobs.PLAYER"));
		assertNull(saved.get("Mobs.DROPPED_ITEM"));
		assertTrue(new File("plugins/MoneyDrop/world.yml").exists());
	}

	@Test
	public void withoutAnEconomyThePluginDisablesItself() throws Exception {
		// A fresh server with no economy registered replaces the one from startServer.
		server = new Server();
		server.addWorld("world");
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed));
		try {
			server.getPluginManager().loadPlugins("MoneyDrop");
		} finally {
			System.setErr(err);
		}
		assertFalse(server.getPluginManager().getPlugin("MoneyDrop").isEnabled());
		assertTrue(printed.toString().contains("[MoneyDrop] Unable to link to a Vault economy. Disabling..."));
		// onEnable returns before loading any world's settings, so no file is written.
		assertFalse(new File("plugins/MoneyDrop/world.yml").exists());
	}

	@Test
	public void mobDropsLieBetweenMinimumAndMaximumInStepsOfPrecisionSplitByMaxStack() throws Exception {
		// Totals from 5 up to 10 in steps of 0.5, split into stacks worth at most 3 each.
		load("Settings:\n  Precision: 0.5\n  Max-Stack-Amount: 3\nMobs:\n  ZOMBIE:\n    Dropped-Frequency: 1.0\n    Dropped-Minimum: 5.0\n    Dropped-Maximum: 10.0\n");
		for (int i = 0; i < 20; i++) {
			EntityDeathEvent event = killZombie(SpawnReason.NATURAL);
			double total = total(event.getDrops());
			// The maximum itself never comes out, so the total stays below 10.
			assertTrue(total >= 5 && total < 10);
			assertEquals(0, total % 0.5, 0);
			for (int stack = 0; stack < event.getDrops().size(); stack++) {
				assertEquals(Material.GOLD_NUGGET, event.getDrops().get(stack).getType());
				// Every stack but the last holds the full 3; the last one holds the rest.
				if (stack < event.getDrops().size() - 1)
					assertEquals(3, value(event.getDrops().get(stack)), 0);
			}
		}
	}

	@Test
	public void independentDropsAndAMovedDropLocationPutTheMoneyIntoTheWorld() throws Exception {
		load("Settings:\n  Independent-Drops: true\n" + ZOMBIE);
		EntityDeathEvent event = killZombie(SpawnReason.NATURAL);
		// With independent drops the death event's list stays empty and the 5 lies in the world
		// instead.
		assertTrue(event.getDrops().isEmpty());
		assertEquals(5, total(moneyOnTheGround(world)), 0);

		// Changes the loaded settings directly, without reloading, to show that a moved drop
		// location alone also bypasses the list.
		moneydrop.getWorldSettings("world").setIndependantDrops(false);
		final Location elsewhere = new Location(world, 1, 2, 3);
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void move(MoneyDropEvent drop) {
				drop.setDropLocation(elsewhere);
			}
		}, moneydrop);
		event = killZombie(SpawnReason.NATURAL);
		assertTrue(event.getDrops().isEmpty());
		assertEquals(elsewhere, world.getEntities().get(world.getEntities().size() - 1).getLocation());
	}

	@Test
	public void killOnlySpawnerEggAndSpecialDropRules() throws Exception {
		load("Settings:\n  Mobs-Only-Drop-On-Kill: true\n  Mobspawner-Drops-Allowed: false\n  Egg-Drops-Allowed: false\n" + ZOMBIE);
		Zombie zombie = new Zombie(new Location(world, 30, 64, 30));
		// With kill-only drops, a zombie that has no killer drops nothing.
		assertEquals(0, total(server.kill(server.spawn(zombie, SpawnReason.NATURAL)).getDrops()), 0);

		zombie = server.spawn(new Zombie(new Location(world, 30, 64, 30)), SpawnReason.NATURAL);
		zombie.setKiller(alice);
		assertEquals(5, total(server.kill(zombie).getDrops()), 0);

		// Mobs from spawners and from spawn eggs drop nothing, even when a player killed them.
		for (SpawnReason reason : new SpawnReason[] { SpawnReason.SPAWNER, SpawnReason.SPAWNER_EGG }) {
			zombie = server.spawn(new Zombie(new Location(world, 30, 64, 30)), reason);
			zombie.setKiller(alice);
			assertEquals(reason.name(), 0, total(server.kill(zombie).getDrops()), 0);
		}

		// Another plug-in's value wins over MoneyDrop's own spawner flag.
		zombie = server.spawn(new Zombie(new Location(world, 30, 64, 30)), SpawnReason.SPAWNER);
		// The metadata carries its own amount, 7, in place of the 5 from the ZOMBIE range.
		zombie.setMetadata("MDSpecialDrop", new MDSpecialDropMetaData(7, new JavaPlugin() {}));
		zombie.setKiller(alice);
		assertEquals(7, total(server.kill(zombie).getDrops()), 0);
	}

	@Test
	public void mobVariantsReadTheirOwnKeys() throws Exception {
		load("Mobs:\n  ZOMBIE-VILLAGER-CHILD:\n    Dropped-Frequency: 1.0\n    Dropped-Minimum: 4.0\n    Dropped-Maximum: 4.0\n  WOLF-TAMED:\n    Dropped-Frequency: 1.0\n    Dropped-Minimum: 3.0\n    Dropped-Maximum: 3.0\n");
		Zombie zombie = new Zombie(new Location(world, 30, 64, 30));
		// Only the variant keys are set, so a plain zombie has no entry and drops 0.
		assertEquals(0, total(server.kill(zombie).getDrops()), 0);
		zombie.setVillager(true);
		zombie.setBaby(true);
		// A villager child zombie reads ZOMBIE-VILLAGER-CHILD and drops 4; a tamed wolf reads
		// WOLF-TAMED and drops 3.
		assertEquals(4, total(server.kill(zombie).getDrops()), 0);
		Wolf wolf = new Wolf(new Location(world, 30, 64, 30));
		assertEquals(0, total(server.kill(wolf).getDrops()), 0);
		wolf.setTamed(true);
		assertEquals(3, total(server.kill(wolf).getDrops()), 0);
	}

	@Test
	public void maxDropsPerSecondStopsDropsUntilTheSecondIsOver() throws Exception {
		load("Settings:\n  Max-Drops-Per-Second: 1\n" + ZOMBIE);
		assertEquals(5, total(killZombie(SpawnReason.NATURAL).getDrops()), 0);
		// With a limit of 1, the first kill uses up the second and the next drop is refused.
		assertEquals(0, total(killZombie(SpawnReason.NATURAL).getDrops()), 0);
		// Twenty ticks run the DropsPerSecond task that addWorldSettings scheduled, which sets the
		// count back to 0.
		server.getScheduler().tick(20);
		assertEquals(5, total(killZombie(SpawnReason.NATURAL).getDrops()), 0);
	}

	@Test
	public void aCancelledMoneyDropEventDropsNothing() throws Exception {
		load(ZOMBIE);
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void cancel(MoneyDropEvent drop) {
				drop.setCancelled(true);
			}
		}, moneydrop);
		assertTrue(killZombie(SpawnReason.NATURAL).getDrops().isEmpty());
		assertTrue(moneyOnTheGround(world).isEmpty());
	}

	@Test
	public void playerDeathTakesTheAmountForItsCause() throws Exception {
		// Falling takes 10% of the balance, Player-Attack a fixed 500 and Other a fixed 10.
		// Drowning doesn't parse, so setDeathAmount stores 0 for it.
		load("Settings:\n  Max-Stack-Amount: 100\n  Players:\n    Falling: 10%\n    Player-Attack: 500\n    Drowning: lots\n    Other: 10\n");
		EntityDeathEvent event = server.kill(alice);
		// No damage cause has been set yet, and the fixed 10 is taken: 200 - 10 = 190.
		assertEquals(190, economy.getBalance("Alice"), 0);
		assertEquals(10, total(event.getDrops()), 0);

		alice.setLastDamageCause(new EntityDamageEvent(alice, DamageCause.FALL));
		event = server.kill(alice);
		// 10% of 190 is 19, so 190 - 19 = 171. A whole amount is shown without decimals, after the
		// gold colour code.
		assertEquals(171, economy.getBalance("Alice"), 0);
		assertEquals(19, total(event.getDrops()), 0);
		assertEquals("\u00A76You wake up, your wallet missing 19$.", alice.getMessages().get(1));

		alice.setLastDamageCause(new EntityDamageEvent(alice, DamageCause.DROWNING));
		assertTrue(server.kill(alice).getDrops().isEmpty());
		// Drowning's amount is 0, so nothing drops and the balance stays 171.
		assertEquals(171, economy.getBalance("Alice"), 0);

		alice.setKiller(server.addPlayer("Bob", new Location(world, 0, 64, 0)));
		event = server.kill(alice);
		assertEquals(0, economy.getBalance("Alice"), 0);
		assertEquals(5, event.getDrops().size());
		// With a player killer the fixed 500 applies. It drops in full as five stacks of 100,
		// although only 171 was left and the balance ends at 0.
		assertEquals(500, total(event.getDrops()), 0);
	}

	@Test
	public void pickupPaysOutAndRemovesTheMoney() throws Exception {
		load(ZOMBIE);
		Item money = dropMoney();
		// The Bukkit pickup is cancelled so the item doesn't reach the inventory; instead 5 is
		// paid out and the item leaves the world.
		assertTrue(server.pickup(alice, money).isCancelled());
		assertEquals(205, economy.getBalance("Alice"), 0);
		assertFalse(world.getEntities().contains(money));
		assertEquals("\u00A76You picked up 5$.", alice.getMessages().get(0));

		Item stone = world.dropItemNaturally(alice.getLocation(), new ItemStack(Material.STONE, 1, (short) 0));
		// A stone is an ordinary item: its pickup goes ahead and nothing is paid.
		assertFalse(server.pickup(alice, stone).isCancelled());
		assertEquals(205, economy.getBalance("Alice"), 0);
	}

	@Test
	public void delayedNotificationsSumThePickupsOf15Ticks() throws Exception {
		load("Settings:\n  Chat-Notification-Delay: true\n" + ZOMBIE);
		server.pickup(alice, dropMoney());
		server.getScheduler().tick(5);
		server.pickup(alice, dropMoney());
		assertTrue(alice.getMessages().isEmpty());
		// 5 + 10 makes 15 ticks after the first pickup, which sends one message summing both
		// pickups: 5 + 5 = 10.
		server.getScheduler().tick(10);
		assertEquals(1, alice.getMessages().size());
		assertEquals("\u00A76You picked up 10$.", alice.getMessages().get(0));
		server.pickup(alice, dropMoney());
		// The earlier notification was sent and removed, so the third pickup starts a new one with
		// its own 15-tick delay.
		server.getScheduler().tick(15);
		assertEquals("\u00A76You picked up 5$.", alice.getMessages().get(1));
	}

	@Test
	public void aCancelledMoneyPickupEventPaysNothing() throws Exception {
		load(ZOMBIE);
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void cancel(MoneyPickupEvent pickup) {
				pickup.setCancelled(true);
			}
		}, moneydrop);
		// Cancelling the payout doesn't cancel the Bukkit pickup, which then goes ahead as an
		// ordinary pickup.
		assertFalse(server.pickup(alice, dropMoney()).isCancelled());
		Inventory inventory = new Inventory(9);
		inventory.setItem(4, dropMoney().getItemStack());
		server.getPluginManager().callEvent(new InventoryClickEvent(alice, inventory, inventory, 4));
		// A click on money in an inventory is also a payout; cancelled, it leaves the stack in its
		// slot.
		assertNotNull(inventory.getItem(4));
		// Neither path pays anything, so Alice keeps 200.
		assertEquals(200, economy.getBalance("Alice"), 0);
	}

	@Test
	public void clickingMoneyInTheOwnInventoryWhileAChestIsOpenPaysItOutOnce() throws Exception {
		load(ZOMBIE);
		Inventory chest = new Inventory(27);
		ItemStack stone = new ItemStack(Material.STONE, 1, (short) 0);
		chest.setItem(4, stone);
		Inventory inventory = new Inventory(36);
		inventory.setItem(4, dropMoney().getItemStack());
		// Money sits in the player's own slot 4 while a chest, which also has an item in slot 4,
		// is open.
		InventoryClickEvent click = new InventoryClickEvent(alice, chest, inventory, 4);
		server.getPluginManager().callEvent(click);
		assertTrue(click.isCancelled());
		assertNull(inventory.getItem(4));
		// The money leaves the player's inventory, and the chest's stone in the same slot number
		// stays untouched.
		assertSame(stone, chest.getItem(4));
		server.getPluginManager().callEvent(new InventoryClickEvent(alice, chest, inventory, 4));
		// The second click finds the slot empty and pays nothing: 200 + 5 = 205.
		assertEquals(205, economy.getBalance("Alice"), 0);
	}

	@Test
	public void droppedMaterialIsReadByNameOrId() throws Exception {
		// Each case holds a world name, the material written into that world's settings, and the
		// material expected: one given by name, one by numeric id, and one unreadable value that
		// falls back to GOLD_NUGGET.
		String[][] cases = { { "DIAMOND", "DIAMOND" }, { "266", "GOLD_INGOT" }, { "nonsense", "GOLD_NUGGET" } };
		for (String[] material : cases) {
			server.addWorld(material[0]);
			writeSettings("plugins/MoneyDrop/" + material[0] + ".yml", "Settings:\n  Dropped-Material-ID: " + material[0] + "\n" + ZOMBIE);
		}
		load(ZOMBIE);
		for (int i = 0; i < cases.length; i++) {
			// i + 1 skips world, which startServer added first, so index i matches the world of
			// case i in the order the worlds were added.
			EntityDeathEvent event = server.kill(new Zombie(new Location(server.getWorlds().get(i + 1), 0, 0, 0)));
			assertEquals(cases[i][1], event.getDrops().get(0).getType().name());
		}
	}

	@Test
	public void aWorldLoadedAfterEnableGetsItsSettingsOnFirstUse() throws Exception {
		load(ZOMBIE);
		World nether = server.addWorld("nether");
		// nether appears after the plugin enabled, so it has no settings until the first death
		// there creates them and writes nether.yml.
		assertNull(moneydrop.getWorldSettings("nether"));
		server.kill(new Zombie(new Location(nether, 0, 0, 0)));
		assertNotNull(moneydrop.getWorldSettings("nether"));
		assertTrue(new File("plugins/MoneyDrop/nether.yml").exists());
	}
}
