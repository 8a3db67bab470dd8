// Stand-in for a Bukkit entity (stubs/): its type, place and metadata, one value per owning
// plug-in under each key.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class Entity {

	private final EntityType type;
	private final Location location;
	private final Map<String, Map<Plugin, MetadataValue>> metadata = new HashMap<String, Map<Plugin, MetadataValue>>();

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Bukkit only marks the entity dead; this stub drops it from its world at once.
	 */
	public void remove() {
		getWorld().getEntities().remove(this);
	}

	public void setMetadata(String key, MetadataValue value) {
		if (!metadata.containsKey(key))
			metadata.put(key, new LinkedHashMap<Plugin, MetadataValue>());
		metadata.get(key).put(value.getOwningPlugin(), value);
	}

	public List<MetadataValue> getMetadata(String key) {
		Map<Plugin, MetadataValue> values = metadata.get(key);
		return (values == null) ? new ArrayList<MetadataValue>() : new ArrayList<MetadataValue>(values.values());
	}
}
