// Stand-in for a Minecraft server as the Bukkit API shows it: online players, plug-ins, services.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
	private final Collection<String> ops;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final ServicesManager servicesManager = new ServicesManager();

	public Server(Collection<String> ops) {
		this.ops = ops;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	// the online player of that name, who joins first if not yet online
	public Player join(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new Player(name, ops.contains(name)));
		}
		return players.get(name);
	}

	/**
	 * Reaches joined players only; Bukkit's also reaches the console.
	 */
	public void broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
	}
}
