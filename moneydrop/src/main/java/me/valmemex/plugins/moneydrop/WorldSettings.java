/*
 * Holds one world's money-drop settings, seeded with built-in defaults by the constructor and then
 * overwritten from a YAML file by loadconfig. Each fetch helper reads a key with a default and
 * writes the resolved value back into the same configuration, so the file saved at the end of
 * loadconfig contains every key, including ones that were absent. Mob entries are keyed by strings
 * built from the entity type plus variant suffixes; loadconfig pre-builds these keys and
 * getMobDrops(LivingEntity) builds the same keys from a live entity. A key missing on lookup is
 * loaded on demand, which needs options to have been set by loadconfig or setOptions first.
 */
package me.valmemex.plugins.moneydrop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Zombie;

public class WorldSettings {

	/**
	 * Keyed by mob strings such as ZOMBIE-VILLAGER-CHILD, or a horse variant name with an optional
	 * -TAMED suffix; loadMobData replaces any existing entry for the same key.
	 */
	private HashMap<String, MobDropData> drops;
	/**
	 * The configuration that loadMobData reads and writes, so it must be non-null before any mob
	 * lookup misses the map.
	 */
	private YamlConfiguration options;
	private String world;
	private PlayerDropData playerdrops;

	private boolean modspawnerDrops;
	private boolean pluginspawnerDrops;
	private boolean mobspawnerDrops;
	private boolean eggDrops;
	private boolean killOnlyDrops;
	private boolean usePermissions;
	private boolean allowCreativePickups;
	private boolean independantDrops;
	private boolean disableHopperPickup;
	private boolean disableInventoryCheck;
	private Material droppedMaterial;
	private short droppedMaterialDamage;
	private double maxStackValue;
	private double precision;
	private DropsPerSecond dps;
	private boolean pickupChatNotification;
	private boolean deathChatNotification;
	private boolean notificationDelay;
	private String pickupChatMessage;
	private String deathChatMessage;

	/**
	 * These scalar defaults equal the defaults passed to the fetch helpers in loadconfig, so the
	 * settings are the same whether a key is missing from the file or loadconfig never ran.
	 */
	public WorldSettings(String world) {
		drops = new HashMap<String, MobDropData>();
		playerdrops = new PlayerDropData(this);
		modspawnerDrops = true;
		pluginspawnerDrops = true;
		mobspawnerDrops = true;
		eggDrops = true;
		killOnlyDrops = false;
		usePermissions = false;
		allowCreativePickups = true;
		independantDrops = false;
		disableHopperPickup = true;
		disableInventoryCheck = false;
		droppedMaterial = Material.GOLD_NUGGET;
		droppedMaterialDamage = 0;
		maxStackValue = 100;
		precision = 1;
		dps = new DropsPerSecond(0);
		pickupChatNotification = true;
		deathChatNotification = true;
		notificationDelay = false;
		this.pickupChatMessage = "You picked up <money>$.";
		deathChatMessage = "You wake up, your wallet missing <money>$.";
		this.world = world;
	}

	public void loadconfig(File config) {		
		// Bukkit returns an empty configuration for a missing file, so every key then falls back
		// to its default and is written out by saveConfig below.
		options = YamlConfiguration.loadConfiguration(config);
		if(options == null)
			System.err.println("[MoneyDrop] Unable to load the config file for world " + this.world + ". Generating default config file.");
		
		modspawnerDrops = fetchBoolean(options, "Settings.Modspawner-Drops-Allowed", true);
		pluginspawnerDrops = fetchBoolean(options, "Settings.Pluginspawner-Drops-Allowed", true);
		mobspawnerDrops = fetchBoolean(options, "Settings.Mobspawner-Drops-Allowed", true);
		eggDrops = fetchBoolean(options, "Settings.Egg-Drops-Allowed", true);
		killOnlyDrops = fetchBoolean(options, "Settings.Mobs-Only-Drop-On-Kill", false);
		usePermissions = fetchBoolean(options, "Settings.Use-Permissions", false);
		allowCreativePickups = fetchBoolean(options, "Settings.Allow-Creative-Mode-Pickups", true);
		independantDrops = fetchBoolean(options, "Settings.Independent-Drops", false);
		disableHopperPickup = fetchBoolean(options, "Settings.Hoppers-Destroy-Money", true);
		disableInventoryCheck = fetchBoolean(options, "Settings.Disable-Inventory-Checks", false);
		// The value is read as a string so that either a material name or a numeric ID is
		// accepted; fetchString has already written the raw string back, so an unmatched value
		// stays in the file while the field keeps its previous material.
		setDroppedMaterial(fetchString(options,"Settings.Dropped-Material-ID", Material.GOLD_NUGGET.name()));
		// The cast to short keeps only the low 16 bits, so a configured 70000 becomes 4464.
		droppedMaterialDamage = (short) fetchInt(options, "Settings.Dropped-Material-Data", 0);
		maxStackValue = fetchDouble(options, "Settings.Max-Stack-Amount", 100);
		precision = fetchDouble(options, "Settings.Precision", 1.0D);
		dps.setDroplimit(fetchInt(options,"Settings.Max-Drops-Per-Second", 0));
		pickupChatNotification = fetchBoolean(options, "Settings.Pickup-Chat-Notification-Enabled", true);
		notificationDelay = fetchBoolean(options, "Settings.Chat-Notification-Delay", false);
		pickupChatMessage = fetchString(options, "Settings.Pickup-Chat-Notification-Message", "You picked up <money>$.");
		deathChatNotification = fetchBoolean(options, "Settings.Death-Chat-Notification-Enabled", true);
		deathChatMessage = fetchString(options, "Settings.Death-Chat-Notification-Message", "You wake up, your wallet missing <money>$.");
		// One player entry per death reason, read as a string with default "0"; a false return
		// from setDeathAmount is only logged, and the amount kept is decided by PlayerDropData.
		for(PlayerDropData.MDDeathReason deathReason: PlayerDropData.MDDeathReason.values()) {
			if(!playerdrops.setDeathAmount(fetchString(options,"Settings.Players."+ deathReason.getName(), "0"), deathReason)) {
				System.err.println("[MoneyDrop] Invalid amount at Settings.Players." + deathReason.getName() + ". Reverting to 0.");
			}
		}


		// Every living entity type gets its keys registered here, built the same way
		// getMobDrops(LivingEntity) builds them, so the saved file lists every mob.
		for(EntityType entity: EntityType.values()) {
			if(!entity.isAlive()) 
				continue;


			switch(entity) {
			case CREEPER:
				loadMobData("CREEPER");
				loadMobData("CREEPER-ELECTROCUTED");
				break;
			case SKELETON:
				// One key per skeleton type, matching the "SKELETON-" plus type name built at
				// lookup.
				for(Skeleton.SkeletonType type: Skeleton.SkeletonType.values()) {
					loadMobData("SKELETON-" + type.name());
				}
				break;
			// These four keys cover every combination of the villager and child suffixes, in the
			// order getMobDrops appends them: villager before child.
			case ZOMBIE:
				loadMobData("ZOMBIE");
				loadMobData("ZOMBIE-VILLAGER");
				loadMobData("ZOMBIE-CHILD");
				loadMobData("ZOMBIE-VILLAGER-CHILD");
				break;
			case HORSE:
				// Horse keys are the bare variant name with no HORSE prefix, each with a -TAMED
				// twin.
				for(Horse.Variant variant: Horse.Variant.values()) {
					loadMobData(variant.name());
					loadMobData(variant.name() + "-TAMED");
				}
				break;
			case VILLAGER:
				// VILLAGER-GENERIC is the key getMobDrops uses for a villager whose profession is
				// null.
				loadMobData("VILLAGER-GENERIC");
				for(Villager.Profession prof: Villager.Profession.values()) {
					loadMobData("VILLAGER-" + prof.name());
				}
				break;
			// Players have no mob entry; their amounts come from the Settings.Players section
			// loaded above.
			case PLAYER:
				break;
			default:
				loadMobData(entity.name());		
				// Tameable mobs get a separate entry for their tamed state
				Class<?>[] interfaces = entity.getEntityClass().getInterfaces();
				// getInterfaces lists only the interfaces the entity class declares directly, so
				// the -TAMED key is added here only when Tameable is among them; getMobDrops still
				// loads any other tamed key when first seen.
				for(int i = 0; i < interfaces.length; i++) {
					if(interfaces[i].equals(Tameable.class)) {
						loadMobData(entity.name() + "-TAMED");
						break;
					}				
				}
			}

		}
		
		// Writing back after the fetches persists the resolved values, so a fresh or partial file
		// is filled with every default.
		saveConfig(config, options);
	}
	
	/**
	 * Each fetch helper follows the same pattern: read with a default, then set the result back so
	 * a later save includes the key.
	 */
	private static boolean fetchBoolean(FileConfiguration config, String path, boolean defaultValue) {
		boolean value = config.getBoolean(path, defaultValue);
		config.set(path, value);
		return value;
	}
	
	private static String fetchString(FileConfiguration config, String path, String defaultValue) {
		String value = config.getString(path, defaultValue);
		config.set(path, value);
		return value;
	}
	
	private static int fetchInt(FileConfiguration config, String path, int defaultValue) {
		int value = config.getInt(path, defaultValue);
		config.set(path, value);
		return value;
	}
	
	private static double fetchDouble(FileConfiguration config, String path, double defaultValue) {
		double value = config.getDouble(path, defaultValue);
		config.set(path, value);
		return value;
	}
	
	/**
	 * Unlike the other helpers this registers the default in the configuration's defaults rather
	 * than passing it, and getStringList falls back to that default when the path is absent.
	 */
	private static List<String> fetchListString(FileConfiguration config, String path, List<String> defaultValue) {
		config.addDefault(path, defaultValue);
		List<String> value = config.getStringList(path);
		config.set(path, value);
		return value;
	}

	/**
	 * A mob with no keys in the file gets 0 minimum, 0 maximum and 0 frequency, and those keys are
	 * added to options; this class writes options to disk only at the end of loadconfig.
	 */
	public void loadMobData(String mobname) {

		double min = fetchDouble(options,"Mobs." + mobname + ".Dropped-Minimum", 0D);
		double max = fetchDouble(options, "Mobs." + mobname + ".Dropped-Maximum", 0D);
		double droppercent = fetchDouble(options, "Mobs." + mobname + ".Dropped-Frequency", 0D);

		MobDropData data = new MobDropData(droppercent, min, max);
		drops.put(mobname, data);
	}
	
	private void saveConfig(File save, YamlConfiguration options) {
		try {
			if(!save.getParentFile().exists())
				save.getParentFile().mkdirs();
			// createNewFile does nothing when the file already exists; save then overwrites the
			// contents in either case.
			save.createNewFile();
			options.save(save);
		} catch (IOException e) {
			System.err.println("[MoneyDrop] Error writing the settings for world " + this.world + ".");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live map, so changes made by callers are seen by later lookups.
	 */
	public HashMap<String, MobDropData> getMobDrops() {
		if(drops == null) 
			drops = new HashMap<String, MobDropData>();
		return drops;
	}

	/**
	 * Builds the same key loadconfig registered and looks it up; for example, a baby zombie
	 * villager becomes "ZOMBIE" + "-VILLAGER" + "-CHILD" = ZOMBIE-VILLAGER-CHILD.
	 */
	public MobDropData getMobDrops(LivingEntity entity) {
		String entityname;
		switch(entity.getType()) {
		case CREEPER:
			Creeper creeper = (Creeper) entity;
			if(creeper.isPowered())
				entityname = "CREEPER-ELECTROCUTED";
			else
				entityname = "CREEPER";
			break;
		case SKELETON:
			Skeleton skeleton = (Skeleton) entity;
			entityname = "SKELETON-" + skeleton.getSkeletonType().name();
			break;
		case ZOMBIE:
			Zombie zombie = (Zombie) entity;
			entityname = "ZOMBIE";
			if(zombie.isVillager())
				entityname += "-VILLAGER";
			if(zombie.isBaby())
				entityname += "-CHILD";
			break;
		case HORSE:
			Horse horse = (Horse) entity;
			entityname = horse.getVariant().name();
			if(horse.isTamed())
				entityname += "-TAMED";
			break;
		case VILLAGER:
			Villager villager = (Villager) entity;
			
			// A null profession maps to the VILLAGER-GENERIC key rather than failing on name().
			if(villager.getProfession() == null)
				entityname = "VILLAGER-GENERIC";
			else
				entityname = "VILLAGER-" + villager.getProfession().name();
			break;
		default:
			entityname = entity.getType().name();
			// Here the tamed check uses the runtime instanceof test, so any tameable mob that is
			// tamed gets the -TAMED key.
			if(entity instanceof Tameable &&  ((Tameable) entity).isTamed())
				entityname += "-TAMED";
		}
		if(drops == null)
			return null;

		MobDropData data = drops.get(entityname);
		// A key not yet in the map, such as an entity type not seen during loadconfig, is loaded
		// on demand and stored with zero values unless options already holds it.
		if(data == null) {
			loadMobData(entityname);
			data = drops.get(entityname);
		}
		
		return data;
	}

	public PlayerDropData getPlayerDrops() {
		return playerdrops;
	}

	public boolean isMobspawnerDrops() {
		return mobspawnerDrops;
	}

	public void setMobspawnerDrops(boolean mobspawnerDrops) {
		this.mobspawnerDrops = mobspawnerDrops;
	}

	public boolean isEggDrops() {
		return eggDrops;
	}

	public void setEggDrops(boolean eggDrops) {
		this.eggDrops = eggDrops;
	}

	public boolean isKillOnlyDrops() {
		return killOnlyDrops;
	}

	public void setKillOnlyDrops(boolean killOnlyDrops) {
		this.killOnlyDrops = killOnlyDrops;
	}

	public boolean isIndependantDrops() {
		return independantDrops;
	}

	public void setIndependantDrops(boolean independantDrops) {
		this.independantDrops = independantDrops;
	}

	public Material getDroppedMaterial() {
		return droppedMaterial;
	}

	/**
	 * Tries a material name first, then a numeric ID; if neither resolves, the field keeps its
	 * previous material, which the constructor guarantees is non-null for the log message.
	 */
	public void setDroppedMaterial(String droppedMaterial) {
		Material material = Material.matchMaterial(droppedMaterial);
		if(material == null) {
			int id = -1;
			try {
				id = Integer.parseInt(droppedMaterial);
				material = Material.getMaterial(id);
				if(material == null)
					System.err.println("[MoneyDrop] " + droppedMaterial + " is an invalid material ID. Using the previous value (" + this.droppedMaterial.name() + ") instead.");
				else
				{
					this.droppedMaterial = material;
					// The ID is accepted but a warning suggests the material name instead.
					System.out.println("[Warning][MoneyDrop] Please use " + material.name() + " instead of " + droppedMaterial + ". Material IDs might not be supported in future versions.");
				}
			} catch(NumberFormatException e) {
				System.err.println("[MoneyDrop] " + droppedMaterial + " is an invalid material name. Using the previous value (" + this.droppedMaterial.name() + ") instead.");
			}
		}
		else {
			this.droppedMaterial = material;
		}
	}
	
	/**
	 * A null material is ignored and the current one is kept.
	 */
	public void setDroppedMaterial(Material material) {
		if(material != null)
			this.droppedMaterial = material;
	}

	public short getDroppedMaterialDamage() {
		return droppedMaterialDamage;
	}

	public void setDroppedMaterialDamage(short droppedMaterialDamage) {
		this.droppedMaterialDamage = droppedMaterialDamage;
	}

	public double getMaxStackValue() {
		return maxStackValue;
	}

	public void setMaxStackValue(double maxStackValue) {
		this.maxStackValue = maxStackValue;
	}

	public int getMaxDropsPerSecond() {
		return dps.getDroplimit();
	}

	public void setMaxDropsPerSecond(int maxDropsPerSecond) {
		// Negative limits are clamped, so -5 is stored as 0.
		if(maxDropsPerSecond >= 0)
			dps.setDroplimit(maxDropsPerSecond);
		else
			dps.setDroplimit(0);
	}

	/**
	 * Delegates to the shared DropsPerSecond instance, which holds the limit set by loadconfig or
	 * setMaxDropsPerSecond.
	 */
	public boolean isAtMaxDrops() {
		return dps.isAtDropLimit();
	}

	public DropsPerSecond getDPS() {
		return dps;
	}

	public boolean isPickupChatNotification() {
		return pickupChatNotification;
	}

	public void setPickupChatNotification(boolean pickupChatNotification) {
		this.pickupChatNotification = pickupChatNotification;
	}

	public boolean isNotificationDelay() {
		return notificationDelay;
	}

	public void setNotificationDelay(boolean notificationDelay) {
		this.notificationDelay = notificationDelay;
	}

	public String getPickupChatMessage() {
		return pickupChatMessage;
	}

	public void setPickupChatMessage(String pickupChatMessage) {
		this.pickupChatMessage = pickupChatMessage;
	}

	public boolean isDeathChatNotification() {
		return deathChatNotification;
	}

	public void setDeathChatNotification(boolean deathChatNotification) {
		this.deathChatNotification = deathChatNotification;
	}

	public String getDeathChatMessage() {
		return deathChatMessage;
	}

	public void setDeathChatMessage(String deathChatMessage) {
		this.deathChatMessage = deathChatMessage;
	}

	public String getWorld() {
		return world;
	}

	/**
	 * Returns the live configuration that loadMobData also writes into.
	 */
	public YamlConfiguration getOptions() {
		return options;
	}

	/**
	 * Replacing options changes where later on-demand mob loads read and write their keys.
	 */
	public void setOptions(YamlConfiguration options) {
		this.options = options;
	}

	public double getPrecision() {
		return precision;
	}

	public void setPrecision(double precision) {
		this.precision = precision;
	}

	public boolean isModspawnerDrops() {
		return modspawnerDrops;
	}

	public void setModspawnerDrops(boolean modspawnDrops) {
		this.modspawnerDrops = modspawnDrops;
	}

	public boolean isPluginspawnerDrops() {
		return pluginspawnerDrops;
	}

	public void setPluginspawnerDrops(boolean pluginspawnDrops) {
		this.pluginspawnerDrops = pluginspawnDrops;
	}

	public boolean isDisableHopperPickup() {
		return disableHopperPickup;
	}

	public void setDisableHopperPickup(boolean disableHopperPickup) {
		this.disableHopperPickup = disableHopperPickup;
	}

	public boolean isDisableInventoryCheck() {
		return disableInventoryCheck;
	}

	public void setDisableInventoryCheck(boolean disableInventoryCheck) {
		this.disableInventoryCheck = disableInventoryCheck;
	}

	public boolean isAllowCreativePickups() {
		return allowCreativePickups;
	}

	public void setAllowCreativePickups(boolean allowCreativePickups) {
		this.allowCreativePickups = allowCreativePickups;
	}

	public boolean isUsePermissions() {
		return usePermissions;
	}

	public void setUsePermissions(boolean usePermissions) {
		this.usePermissions = usePermissions;
	}
}
