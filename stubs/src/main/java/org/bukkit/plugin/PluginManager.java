// Stand-in for Bukkit's plug-in manager (stubs/): loads plug-ins from each plugin.yml on the class
// path, registers their listeners and calls events.
package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private static class Handler {
		Plugin plugin;
		Listener listener;
		Method method;
	}

	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Loads and enables the named plug-ins from the plugin.yml files on the class path, each one
	 * after those of its softdepend entries that are named too.
	 */
	public void loadPlugins(String... names) throws Exception {
		Map<String, Map<String, Object>> descriptions = new HashMap<String, Map<String, Object>>();
		Enumeration<URL> files = getClass().getClassLoader().getResources("plugin.yml");
		while (files.hasMoreElements()) {
			InputStream in = files.nextElement().openStream();
			Map<String, Object> description = new Yaml().load(in);
			in.close();
			descriptions.put(String.valueOf(description.get("name")), description);
		}
		for (String name : names)
			load(name, descriptions, Arrays.asList(names));
	}

	/**
	 * Unlike Bukkit, depend entries are never read; only softdepend entries are loaded first.
	 */
	private void load(String name, Map<String, Map<String, Object>> descriptions, List<String> chosen) throws Exception {
		if (plugins.containsKey(name) || !chosen.contains(name))
			return;
		Map<String, Object> description = descriptions.get(name);
		if (description == null)
			throw new IllegalArgumentException("No plugin.yml names " + name);
		Object softdepend = description.get("softdepend");
		if (softdepend instanceof List)
			for (Object dependency : (List<?>) softdepend)
				load(String.valueOf(dependency), descriptions, chosen);
		JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
		plugin.init(server, name);
		plugins.put(name, plugin);
		plugin.setEnabled(true);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * Bukkit also cancels the plug-in's tasks and unregisters its services; this stub only drops
	 * its handlers.
	 */
	public void disablePlugin(Plugin plugin) {
		for (int i = handlers.size() - 1; i >= 0; i--)
			if (handlers.get(i).plugin == plugin)
				handlers.remove(i);
		((JavaPlugin) plugin).setEnabled(false);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods count; Bukkit also takes the class's non-public ones.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				Handler handler = new Handler();
				handler.plugin = plugin;
				handler.listener = listener;
				handler.method = method;
				method.setAccessible(true);
				handlers.add(handler);
			}
		}
	}

	/**
	 * Runs every handler whose parameter is the event's class or one of its superclasses, lowest
	 * priority first.
	 */
	public void callEvent(Event event) {
		List<Handler> called = new ArrayList<Handler>();
		for (Handler handler : handlers)
			if (handler.method.getParameterTypes()[0].isInstance(event))
				called.add(handler);
		called.sort((a, b) -> a.method.getAnnotation(EventHandler.class).priority().compareTo(b.method.getAnnotation(EventHandler.class).priority()));
		for (Handler handler : called) {
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
