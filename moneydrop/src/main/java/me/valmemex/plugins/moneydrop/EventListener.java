/*
 * Turns mob and player deaths into dropped money items and turns picked-up or clicked money items
 * back into economy balance. Each death handler looks up the world's settings, takes a fixed
 * amount from special-drop metadata or else works one out from the world's configured drop data,
 * splits it with generateMoneyStacks, fires a custom event that other listeners may change or
 * cancel, and then calls dropMoneyStacks. The value travels in the item's lore, which itemToCash
 * reads back. Pickups and clicks fire a MoneyPickupEvent, then schedule a WalletUpdate off the
 * main thread and queue a chat notification.
 */
package me.valmemex.plugins.moneydrop;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.valmemex.plugins.moneydrop.PlayerDropData.MDDeathReason;
import me.valmemex.plugins.moneydrop.events.MoneyDropEvent;
import me.valmemex.plugins.moneydrop.events.MoneyPickupEvent;
import me.valmemex.plugins.moneydrop.events.PlayerMoneyDropEvent;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class EventListener implements Listener {

	private MoneyDrop moneydrop;
	/**
	 * Used only by onDeath, for the drop-chance roll and for the point within the min to max
	 * range.
	 */
	private Random random = new Random();
	
	public EventListener(MoneyDrop moneydrop) {
		this.moneydrop = moneydrop;
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onPickup(PlayerPickupItemEvent event) {
		ItemStack item = event.getItem().getItemStack();
		// A result of 0 means the item carries no readable money line, so normal pickup goes on
		// untouched.
		double amount = itemToCash(item);
		if (amount!=0) {
			// Pays out the pickup via WalletUpdate unless cancelled
			String playername = event.getPlayer().getName();
			MoneyPickupEvent mpEvent = new MoneyPickupEvent(event, amount);
			moneydrop.getServer().getPluginManager().callEvent(mpEvent);
			if (!(mpEvent.isCancelled())) {
				// Pays the event's value rather than the local amount, so a listener that changed
				// the value decides what is paid.
				moneydrop.getServer().getScheduler().runTaskAsynchronously(moneydrop, new WalletUpdate(mpEvent.getValue(),playername,moneydrop.getEconomy()));
				moneydrop.getNotificationManager().addNotification(playername, amount);
				// Removing the entity and cancelling the pickup keeps the item out of the
				// inventory, so its value is paid out only this once.
				event.getItem().remove();
				event.setCancelled(true);
			}
		}
	}

	/**
	 * The first lore line ending in " MoneyDropMoney" that parses decides the value, e.g. "2.5
	 * MoneyDropMoney" gives 2.5. A line that does not parse is logged and the next lines are
	 * tried. A null item, or one without meta or lore, gives 0.
	 */
	public double itemToCash(ItemStack i) {
		// Checking and parsing the "amount" held by an item
		if (i!=null && i.hasItemMeta() && i.getItemMeta().hasLore()) {
			List<String> lore = i.getItemMeta().getLore();
			for (String s : lore) {
				if (s.endsWith(" MoneyDropMoney")) {
					String pickup = s.replace(" MoneyDropMoney", "");
					try {
						return Double.parseDouble(pickup);
					} catch (NumberFormatException e) { 
						System.err.println("[MoneyDrop] Syntax error while parsing money pickups. Another plugin might be conflicting with MoneyDrop.");
					}
				}
			}
		}
		return 0;
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player player = event.getEntity();
		String worldname = player.getWorld().getName();
		WorldSettings world = moneydrop.getWorldSettings().get(worldname);
		// The first event seen in a world only registers its settings, so this death drops no
		// money.
		if (world==null) {
			moneydrop.addWorldSettings(worldname);
			return;
		}
		Economy economy = moneydrop.getEconomy();
		
		double dropAmount = getSpecialDrop(event);
		// -1 is getSpecialDrop's result for no metadata, so the flag is true when the amount comes
		// from the world's player drop data below.
		boolean specialdrop = dropAmount==-1;
		if (specialdrop) {
			MDDeathReason reason = MDDeathReason.OTHER;
			if (player.getKiller()!=null)
				reason = MDDeathReason.PLAYER_ATTACK;
			else if (player.getLastDamageCause()!=null) {
				// No recorded cause, or one not listed below, leaves the reason as OTHER.
				DamageCause cause = player.getLastDamageCause().getCause();
				if (cause==DamageCause.ENTITY_ATTACK || cause==DamageCause.PROJECTILE)
					reason = MDDeathReason.MOB_ATTACK;
				else if (cause==DamageCause.BLOCK_EXPLOSION)
					reason = MDDeathReason.BLOCK_EXPLOSION;
				else if (cause==DamageCause.CONTACT)
					reason = MDDeathReason.BLOCK_CONTACT;
				else if (cause==DamageCause.DROWNING)
					reason = MDDeathReason.DROWNING;
				else if (cause==DamageCause.FALL)
					reason = MDDeathReason.FALLING;
				else if (cause==DamageCause.FIRE || cause==DamageCause.FIRE_TICK || cause==DamageCause.LAVA)
					reason = MDDeathReason.FIRE;
				else if (cause==DamageCause.SUFFOCATION)
					reason = MDDeathReason.SUFFOCATION;
				else if (cause==DamageCause.SUICIDE)
					reason = MDDeathReason.SUICIDE;
			}	
			PlayerDropData drops = world.getPlayerDrops();
			double balance = economy.getBalance(player.getName());
			// The current balance is passed in so that the configured drop data can work the loss
			// out from what the player holds.
			dropAmount = drops.getDropAmount(reason,balance);
		}
		List<MoneyStack> stack = generateMoneyStacks(world, dropAmount);
		PlayerMoneyDropEvent pmdEvent = new PlayerMoneyDropEvent(event, stack, specialdrop);
		moneydrop.getServer().getPluginManager().callEvent(pmdEvent);
		if (!(pmdEvent.isCancelled())) {
			// Deducts the lost money via WalletUpdate and drops the items
			moneydrop.getServer().getScheduler().runTaskAsynchronously(moneydrop, new WalletUpdate(-1*pmdEvent.getPlayerLossAmount(),player.getName(),economy));
			dropMoneyStacks(event, world, pmdEvent.getItems(), pmdEvent.getDropLocation());
			// Send chat notification if enabled
			if (world.isDeathChatNotification()) {
				String chatAmount;
				// Whole amounts print without a fraction, e.g. 12.0 shows as "12". Other amounts
				// are cut to three decimals, e.g. 12.34567 becomes 12345 thousandths, shown as
				// 12.345.
				if (pmdEvent.getPlayerLossAmount()%1==0)
					chatAmount = String.valueOf((int)pmdEvent.getPlayerLossAmount());
				else {
					double display = ((int)(pmdEvent.getPlayerLossAmount()*1000))/(double)1000;
					chatAmount = String.valueOf(display);
				}
				String deathmessage = world.getDeathChatMessage().replaceAll("<money>", chatAmount);
    			player.sendMessage(ChatColor.GOLD+deathmessage);
			}
		}
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onSpawn(CreatureSpawnEvent event) {
		String worldname = event.getEntity().getWorld().getName();
		WorldSettings world = moneydrop.getWorldSettings().get(worldname);
		if (world==null) {
			moneydrop.addWorldSettings(worldname);
			return;
		}
		// Tags spawner or egg mobs with an amount of 0. getSpecialDrop then returns 0 instead of
		// -1, so onDeath skips the random roll, and a 0 amount never produces a money item.
		if (!world.isMobspawnerDrops() && event.getSpawnReason()==SpawnReason.SPAWNER)
			event.getEntity().setMetadata("MDSpecialDrop", new MDSpecialDropMetaData(0, moneydrop));
		else if (!world.isEggDrops() && event.getSpawnReason()==SpawnReason.SPAWNER_EGG)
			event.getEntity().setMetadata("MDSpecialDrop", new MDSpecialDropMetaData(0, moneydrop));
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onDeath(EntityDeathEvent event) {
		// Check if player; those are dropped separately via onPlayerDeath
		if (event.getEntityType()==EntityType.PLAYER)
			return;
		String worldname = event.getEntity().getWorld().getName();
		WorldSettings world = moneydrop.getWorldSettings().get(worldname);
		if (world==null) {
			moneydrop.addWorldSettings(worldname);
			return;
		}
		// Checked before any roll, so while the world's limit holds, no mob in it drops money.
		if (world.isAtMaxDrops())
			return;
		// With kill-only drops, a mob that dies with no killing player drops nothing.
		if (world.isKillOnlyDrops() && event.getEntity().getKiller()==null)
			return;
		double basedrops = getSpecialDrop(event);
		boolean specialDrop = basedrops==-1;
		if (specialDrop) {
			MobDropData drops = world.getMobDrops(event.getEntity());
			if (drops==null) return;
			// The drop percent is a fraction. With 0.25, a roll of 0.25 or more returns, so about
			// a quarter of deaths drop money.
			if (random.nextDouble() >= drops.getDropPercent())
				return;
			// Works in thousandths and rounds the random extra down to a multiple of the
			// precision. For example, min 1, max 5, precision 0.5 and a roll of 0.3 give extra
			// 1200, minus 1200%500=200, which leaves 1000. Adding 1000 for the min gives 2000, so
			// the drop is 2.0.
			double extra = (drops.getMax()-drops.getMin())*random.nextDouble()*1000;
			basedrops = ((long) ((drops.getMin()*1000)+(extra-(extra%(world.getPrecision()*1000)))))/(double) 1000;
		}
		List<MoneyStack> stack = generateMoneyStacks(world, basedrops);
		MoneyDropEvent mdEvent = new MoneyDropEvent(event, stack, specialDrop);
		moneydrop.getServer().getPluginManager().callEvent(mdEvent);
		if (!(mdEvent.isCancelled())) {
			dropMoneyStacks(event, world, mdEvent.getItems(), mdEvent.getDropLocation());
		}
	}
	
	/**
	 * Returns the special-drop amount attached to the entity, or -1 when none is found. A single
	 * value counts only if it is an MDSpecialDropMetaData. Any other value type is ignored.
	 */
	public double getSpecialDrop(EntityDeathEvent event) {
		List<MetadataValue> metadata = event.getEntity().getMetadata("MDSpecialDrop");
		MDSpecialDropMetaData specialDrop = null;
		if (metadata.size()==1) {
			if (metadata.get(0) instanceof MDSpecialDropMetaData)
				specialDrop = (MDSpecialDropMetaData) metadata.get(0);
		} else if (metadata.size()>1) {
			// Multiple plugins can set this flag; prefer the last one set by another plugin
			// and fall back to MoneyDrop's own mob spawner/egg flag
			int mdown = -1;
			// Scans from the end, so with entries [MoneyDrop, A, B] from two other plugins, B
			// wins. If only MoneyDrop's own entries exist, mdown ends at the lowest index among
			// them.
			for (int i = metadata.size()-1; i>=0; i--) {
				if (metadata.get(i) instanceof MDSpecialDropMetaData) {
					if (metadata.get(i).getOwningPlugin()!=moneydrop) {
						specialDrop = (MDSpecialDropMetaData) metadata.get(i);
						break;
					} else {
						mdown = i;
						continue;
					}
				}
			}
			if (specialDrop==null && mdown!=-1) {
				specialDrop = (MDSpecialDropMetaData) metadata.get(mdown);
			}
		}
		if (specialDrop!=null)
			return specialDrop.asDouble();
		else
			return -1;
	}

	/**
	 * Cuts the amount into pieces no larger than the max stack value. For example, 120 with a max
	 * of 50 gives 50, 50 and 20. A max of 0 means no split, which gives one piece. An amount of 0
	 * or less gives an empty list when splitting, or one piece of that value otherwise.
	 */
	public List<MoneyStack> generateMoneyStacks(WorldSettings world, double amount) { 
		List<MoneyStack> stacks = new ArrayList<MoneyStack>();
		Material mat = world.getDroppedMaterial();
		double split = world.getMaxStackValue();
		if (split!=0) {
			while (amount>0) {
				ItemStack money = new ItemStack(mat, 1, world.getDroppedMaterialDamage());
				if (amount>split) {
					stacks.add(new MoneyStack(money,split));
					amount -= split;
				} else {
					stacks.add(new MoneyStack(money,amount));
					amount = 0;
				}
			}
		} else {
			ItemStack money = new ItemStack(mat, 1, world.getDroppedMaterialDamage());
			stacks.add(new MoneyStack(money,amount));
		}
		return stacks;
	}

	public void dropMoneyStacks(EntityDeathEvent event, WorldSettings world, List<MoneyStack> moneyStacks, Location location) {
		// Items are dropped on their own when the world asks for it, or when a listener moved the
		// drop location away from the entity. Otherwise they are added to the event's drops, which
		// fall with the entity's normal loot.
		boolean indiedrop = world.isIndependantDrops() || !(event.getEntity().getLocation().equals(location));
		if (indiedrop) {
			for (MoneyStack money : moneyStacks) {
				ItemStack cash = money.createMoney();
				if (cash!=null) {
					event.getEntity().getWorld().dropItemNaturally(location, cash);
				}
			}
		} else {
			for (MoneyStack money : moneyStacks) {
				ItemStack cash = money.createMoney();
				if (cash!=null) {
					event.getDrops().add(cash);
				}
			}
		}
		// Called once per call, even when every stack produced no item.
		world.getDPS().dropPlusOne();
	}

	/**
	 * Catches money items that reached an inventory without passing through onPickup. Clearing the
	 * clicked slot and cancelling the click removes the item, so it is paid only once.
	 */
	@EventHandler(priority = EventPriority.NORMAL)
	public void handleInventoryClicks(InventoryClickEvent event) {
		double amount = itemToCash(event.getCurrentItem());
		if (amount!=0 && event.getWhoClicked() instanceof Player) {
			String playername = ((Player) event.getWhoClicked()).getName();
			MoneyPickupEvent mpEvent = new MoneyPickupEvent(((Player) event.getWhoClicked()),event.getCurrentItem(),amount);
			moneydrop.getServer().getPluginManager().callEvent(mpEvent);
			if (!(mpEvent.isCancelled())) {
				moneydrop.getServer().getScheduler().runTaskAsynchronously(moneydrop, new WalletUpdate(mpEvent.getValue(),playername,moneydrop.getEconomy()));
				moneydrop.getNotificationManager().addNotification(playername, amount);
				event.setCurrentItem(null);
				event.setCancelled(true);
			}
		}
	}
}
