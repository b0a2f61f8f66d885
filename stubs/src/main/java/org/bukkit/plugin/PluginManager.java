// Stand-in for the Bukkit API's PluginManager: loads, enables and disables plug-ins and hands events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Server server;
	private final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	private final List<JavaPlugin> enabled = new ArrayList<JavaPlugin>();
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public JavaPlugin addPlugin(JavaPlugin plugin, String name) {
		plugin.init(server, new PluginDescriptionFile(name));
		plugins.put(name, plugin);
		return plugin;
	}

	// a plug-in's jar or folder, by its plugin.yml: its main class under its name
	public JavaPlugin loadPlugin(File file) throws Exception {
		// Unlike Bukkit, dependencies in plugin.yml are not checked.
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		Object plugin = loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		return addPlugin((JavaPlugin) plugin, (String) yml.get("name"));
	}

	/**
	 * Unlike Bukkit, enabling a plug-in that is already enabled runs onEnable again.
	 */
	public void enablePlugin(JavaPlugin plugin) {
		enabled.add(plugin);
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (enabled.remove(plugin)) {
			plugin.onDisable();
			listeners.values().removeIf(plugin::equals);
		}
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : new ArrayList<JavaPlugin>(enabled)) {
			disablePlugin(plugin);
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	// hands the event to each registered @EventHandler method whose parameter takes it
	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Listener listener : new ArrayList<Listener>(listeners.keySet())) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}
}
