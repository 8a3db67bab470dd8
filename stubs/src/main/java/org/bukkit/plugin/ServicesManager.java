// Stand-in for Bukkit's services manager (stubs/): one provider per service, such as an economy.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

	private final Map<Class<?>, Object> providers = new HashMap<Class<?>, Object>();

	public <T> void register(Class<T> service, T provider) {
		// A second provider replaces the first; Bukkit keeps both.
		providers.put(service, provider);
	}

	public <T> T load(Class<T> service) {
		return service.cast(providers.get(service));
	}
}
