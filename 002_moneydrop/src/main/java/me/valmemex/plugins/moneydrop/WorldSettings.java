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
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Zombie;

/**
 * Per-world MoneyDrop settings read from one YAML file; fields hold the defaults used until
 * loadconfig runs and when a key is absent.
 */
public class WorldSettings {
	private String world;
	private YamlConfiguration options;
	private HashMap<String, MobDropData> drops = new HashMap<String, MobDropData>();
	private PlayerDropData playerdrops = new PlayerDropData(this);
	private boolean mobspawnerDrops = true;
	private boolean eggDrops = true;
	private boolean killOnlyDrops = false;
	private boolean independantDrops = false;
	private int droppedMaterialId = 371;
	private short droppedMaterialDamage = 0;
	private double maxStackValue = 100;
	private double precision = 1;
	private DropsPerSecond dps = new DropsPerSecond(0);
	private boolean pickupChatNotification = true;
	private boolean deathChatNotification = true;
	private boolean notificationDelay = false;
	private String pickupChatMessage = "You picked up <money>$.";
	private String deathChatMessage = "You wake up, your wallet missing <money>$.";
	
	public WorldSettings(String world) {
		this.world = world;
	}
	
	public void loadconfig(File config) {
		options = YamlConfiguration.loadConfiguration(config);
		if (options == null) System.err.println("[MoneyDrop] Unable to load the config file for world " + world + ". Generating default config file.");
		mobspawnerDrops = fetchBoolean(options, "Settings.Mobspawner-Drops-Allowed", true);
		eggDrops = fetchBoolean(options, "Settings.Egg-Drops-Allowed", true);
		killOnlyDrops = fetchBoolean(options, "Settings.Mobs-Only-Drop-On-Kill",  false);
		independantDrops = fetchBoolean(options, "Settings.Independent-Drops", false);
		// Goes through the setter so an ID with no Material keeps the previous value, 371 on first
		// load.
		setDroppedMaterialId(fetchInt(options, "Settings.Dropped-Material-ID", 371));
		// The data value is narrowed to short, so values outside the short range wrap.
		droppedMaterialDamage = (short) fetchInt(options, "Settings.Dropped-Material-Data", 0);
		maxStackValue = fetchDouble(options, "Settings.Max-Stack-Amount", 100);
		precision = fetchDouble(options, "Settings.Precision", 1);
		// Written straight to dps, so the negative-to-0 clamp in setMaxDropsPerSecond does not
		// apply here.
		dps.setDroplimit(fetchInt(options, "Settings.Max-Drops-Per-Second", 0));
		pickupChatNotification = fetchBoolean(options, "Settings.Pickup-Chat-Notification-Enabled", true);
		notificationDelay = fetchBoolean(options, "Settings.Chat-Notification-Delay", false);
		pickupChatMessage = fetchString(options, "Settings.Pickup-Chat-Notification-Message", "You picked up <money>$.");
		deathChatNotification = fetchBoolean(options, "Settings.Death-Chat-Notification-Enabled", true);
		deathChatMessage = fetchString(options, "Settings.Death-Chat-Notification-Message", "You wake up, your wallet missing <money>$.");
		// Each death reason reads a string amount; setDeathAmount returns false for an unparsable
		// one, and the message states the amount then falls back to 0.
		for (PlayerDropData.MDDeathReason deathReason : PlayerDropData.MDDeathReason.values()) {
			if (!playerdrops.setDeathAmount(fetchString(options, "Settings.Players." + deathReason.getName(), "0"), deathReason)) System.err.println("[MoneyDrop] Invalid amount at Settings.Players." + deathReason.getName() + ". Reverting to 0.");
		}
		
		// Loads one entry per living entity type, split into the same variants that
		// getMobDrops(LivingEntity) looks up, so both key schemes must change together.
		for (EntityType entity : EntityType.values()) {
			if (entity.isAlive()) {
				switch (entity) {
					case ZOMBIE: {
						loadMobData("ZOMBIE");
						loadMobData("ZOMBIE-VILLAGER");
						loadMobData("ZOMBIE-CHILD");
						loadMobData("ZOMBIE-VILLAGER-CHILD");
						break;
				}
				case CREEPER: {
					loadMobData("CREEPER");
					loadMobData("CREEPER-ELECTROCUTED");
					break;
				}
				case VILLAGER: {
					loadMobData("VILLAGER-GENERIC");
					Villager.Profession[] profs = Villager.Profession.values();
					for (int i = 0; i < profs.length; i++) {
						String villager = "VILLAGER-";
						villager += profs[i].name();
						loadMobData(villager);
					}
					break;
				}
				case SKELETON: {
					Skeleton.SkeletonType[] type = Skeleton.SkeletonType.values();
					for (int i = 0; i < type.length; i++) {
						String skeleton = "SKELETON-";
						skeleton += type[i].name();
						loadMobData(skeleton);
					}
					break;
				}
				// Players are configured under Settings.Players
				case PLAYER:
					break;
				default: {
					loadMobData(entity.name());
					// Tameable types get a second "-TAMED" entry; the null check covers types
					// without an entity class.
					if (entity.getEntityClass() != null && Tameable.class.isAssignableFrom(entity.getEntityClass())) loadMobData(entity.name() + "-TAMED");
					break;
				}
				}
			}
		}
		// Every fetch wrote its value back into options, so this save fills the file with every
		// key, defaults included.
		saveConfig(config, options);
	}
	
	/**
	 * The fetch helpers read a value with a fallback and then set it at the same path, so a
	 * missing key is added to the config for the next save.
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
	
	private static List<String> fetchListString(FileConfiguration config, String path, List<String> defaultValue) {
		// The default is registered rather than passed to getStringList, since that call takes no
		// fallback; set then copies the resolved list into the file.
		config.addDefault(path, defaultValue);
		List<String> value = config.getStringList(path);
		config.set(path, value);
		return value;
	}

	/**
	 * Each mob key gets minimum, maximum and frequency under "Mobs.<name>", each defaulting to 0,
	 * and the entry replaces any earlier one in drops.
	 */
	public void loadMobData(String mobname) {
		double min = fetchDouble(options, "Mobs." + mobname + ".Dropped-Minimum", 0);
		double max = fetchDouble(options, "Mobs." + mobname + ".Dropped-Maximum", 0);
		double droppercent = fetchDouble(options, "Mobs." + mobname + ".Dropped-Frequency", 0);
		MobDropData data = new MobDropData(droppercent, min, max);
		drops.put(mobname, data);
	}
	
	private void saveConfig(File save, YamlConfiguration options) {
		try {
			// The parent folder and file are created first so a world without a settings file
			// still gets one written.
			if (!save.getParentFile().exists()) save.getParentFile().mkdirs();
			save.createNewFile();
			options.save(save);
		} catch (IOException e) {
			System.err.println("[MoneyDrop] Error writing the settings for world " + world + ".");
			e.printStackTrace();
		}
	}

	public HashMap<String, MobDropData> getMobDrops() {
		// Never returns null; an empty map is created if needed.
		if (drops == null) drops = new HashMap<String, MobDropData>();
		return drops;
	}
	
	/**
	 * Builds the same key that loadconfig uses for this mob's variant, e.g. a baby zombie villager
	 * gives "ZOMBIE-VILLAGER-CHILD" and a tamed wolf gives "WOLF-TAMED".
	 */
	public MobDropData getMobDrops(LivingEntity entity) {
		String entityname;
		switch (entity.getType()) {
			case CREEPER: {
				Creeper creeper = (Creeper) entity;
				if (creeper.isPowered()) entityname = "CREEPER-ELECTROCUTED";
				else entityname = "CREEPER";
				break;
			}
		case SKELETON: {
			Skeleton skeleton = (Skeleton) entity;
			entityname = "SKELETON-" + skeleton.getSkeletonType().name();
			break;
		}
		case VILLAGER: {
			Villager villager = (Villager) entity;
			// A villager with no profession uses the separate "VILLAGER-GENERIC" entry.
			if (villager.getProfession() == null) entityname = "VILLAGER-GENERIC";
			else entityname = "VILLAGER-" + villager.getProfession().name();
			break;
		}
		case ZOMBIE: {
			Zombie zombie = (Zombie) entity;
			entityname = "ZOMBIE";
			// Suffix order matters: "-VILLAGER" before "-CHILD", matching the keys loaded in
			// loadconfig.
			if (zombie.isVillager()) entityname += "-VILLAGER";
			if (zombie.isBaby()) entityname += "-CHILD";
			break;
		}
		default: {
			entityname = entity.getType().name();
			if (entity instanceof Tameable) {
				Tameable tame = (Tameable) entity;
				if (tame.isTamed()) entityname += "-TAMED";
			}
			break;
		}
		}
		if (drops == null) return null;
		MobDropData data = drops.get(entityname);
		// A variant with no entry yet is loaded on demand, which also adds zero defaults to
		// options; it reaches the file only when the config is saved again.
		if (data == null) {
			loadMobData(entityname);
			data = drops.get(entityname);
		}
		return drops.get(entityname);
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

	public int getDroppedMaterialId() {
		return droppedMaterialId;
	}

	public void setDroppedMaterialId(int droppedMaterialId) {
		// Material.getMaterial returns null for an unknown ID, so an invalid ID leaves the current
		// value in place.
		if (Material.getMaterial(droppedMaterialId) == null) System.err.println(droppedMaterialId + " is an invalid material ID. Using the previous value (" + this.droppedMaterialId + ") instead.");
		else this.droppedMaterialId = droppedMaterialId;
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
		// Negative limits are stored as 0.
		if (maxDropsPerSecond >= 0) dps.setDroplimit(maxDropsPerSecond);
		else dps.setDroplimit(0);
	}
	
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

	public YamlConfiguration getOptions() {
		return options;
	}

	public void setOptions(YamlConfiguration options) {
		this.options = options;
	}
	public double getPrecision() {
		return precision;
	}

	public void setPrecision(double precision) {
		this.precision = precision;
	}
}
