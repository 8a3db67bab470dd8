// Stand-in for Bukkit's configuration (stubs/): a tree of sections, read and written by dotted
// paths.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {

	protected Map<String, Object> root = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new HashMap<String, Object>();

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map))
				return defaults.get(path);
			value = ((Map<?, ?>) value).get(key);
		}
		return (value == null) ? defaults.get(path) : value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		// Bukkit removes the key on a null value; this stub stores the null.
		section.put(keys[keys.length - 1], value);
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return (value instanceof Boolean) ? (Boolean) value : def;
	}

	public int getInt(String path, int def) {
		Object value = get(path);
		return (value instanceof Number) ? ((Number) value).intValue() : def;
	}

	public double getDouble(String path, double def) {
		Object value = get(path);
		return (value instanceof Number) ? ((Number) value).doubleValue() : def;
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return (value == null) ? def : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List)
			for (Object item : (List<?>) value)
				list.add(String.valueOf(item));
		return list;
	}
}
