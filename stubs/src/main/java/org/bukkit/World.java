// Stand-in for a Bukkit world (stubs/): a name and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

	private final String name;
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public Item dropItemNaturally(Location location, ItemStack item) {
		Item entity = new Item(location, item);
		entities.add(entity);
		return entity;
	}
}
