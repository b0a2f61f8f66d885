// Stand-in for a Minecraft server's start: loads and enables plugins/*.jar, with Vault and the stand-in economy
// unless --no-vault is given; each name=balance is an online player; each line of input, "name /command args",
// is that player typing that command; at the end of input the plug-ins are disabled.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {
	public static void main(String[] args) throws Exception {
		File ops = new File("ops.txt");
		Server server = new Server(ops.exists() ? Files.readAllLines(ops.toPath()) : new ArrayList<String>());
		PluginManager pm = server.getPluginManager();
		MemoryEconomy economy = new MemoryEconomy();
		if (!Arrays.asList(args).contains("--no-vault")) {
			pm.addPlugin(new JavaPlugin(), "Vault");
			server.getServicesManager().register(Economy.class, economy);
		}
		for (String arg : args) {
			String[] pair = arg.split("=");
			if (pair.length == 2) {
				server.join(pair[0]);
				economy.balances.put(pair[0], Double.parseDouble(pair[1]));
			}
		}
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
		for (File jar : jars == null ? new File[0] : jars) {
			plugins.add(pm.loadPlugin(jar));
		}
		for (JavaPlugin plugin : plugins) {
			pm.enablePlugin(plugin);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] typed = line.split(" ", 2);
			if (typed.length == 2) {
				pm.callEvent(new PlayerCommandPreprocessEvent(server.join(typed[0]), typed[1]));
			}
		}
		pm.disablePlugins();
	}
}
