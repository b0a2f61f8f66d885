/*
 * Runs the advert command end to end: each test starts a new server with the plug-in, types lines
 * as players, and compares what each player was sent and the economy balances with what is
 * expected. Player.sendMessage prints to System.out, which setUp swaps for a buffer, so type reads
 * back only that line's messages. Both files are deleted before each test, so its first start
 * writes the defaults, and later starts in the same test read any edits saved in between.
 */
package fr.quavetia.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.MemoryEconomy;

// Each start loads the plug-in from target/classes in a class loader of its own, as the stand-in server does,
// in a working folder under target/ (see the pom); alice and bob are ops, carol is not.
public class EasyAdvertTest {
	/**
	 * Kept so that tearDown can put the console back after setUp replaces System.out.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * One economy per test, which each start registers again, so balances carry over restarts
	 * within a test.
	 */
	private final MemoryEconomy economy = new MemoryEconomy();
	private final File cfgFile = new File("plugins/EasyAdvert/config.yml");
	private final File langFile = new File("plugins/EasyAdvert/lang.yml");
	private Server server;

	@Before
	public void setUp() throws Exception {
		// Each test then begins with a first start that writes the default files.
		cfgFile.delete();
		langFile.delete();
		new File("plugins").mkdir();
		// Autoflush puts each printed line in the buffer at once, and UTF-8 matches the decoding
		// in type, which keeps the § codes intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// At the default cost of 50, alice is left with 70 and bob, at 10, is 40 short.
		economy.balances.put("alice", 120.0);
		economy.balances.put("bob", 10.0);
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
	}

	/**
	 * Builds a new Server each time, so a restart drops the old players, plug-ins and listeners
	 * but keeps the files and balances.
	 */
	private void start(boolean vault, Economy econ) throws Exception {
		server = new Server(Arrays.asList("alice", "bob"));
		if (vault) {
			server.getPluginManager().addPlugin(new JavaPlugin(), "Vault");
		}
		if (econ != null) {
			server.getServicesManager().register(Economy.class, econ);
		}
		for (String name : new String[] { "alice", "bob", "carol" }) {
			server.join(name);
		}
		// Enabled last, with Vault, the economy and the players already in place; the last test
		// shows the command does nothing when Vault or the economy is missing.
		server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("../classes")));
	}

	// what the players were sent once the player typed the line
	private String type(String name, String line, boolean cancelled) throws Exception {
		// Cleared first so that the result holds only this line's messages.
		out.reset();
		PlayerCommandPreprocessEvent ev = new PlayerCommandPreprocessEvent(server.join(name), line);
		server.getPluginManager().callEvent(ev);
		assertEquals(cancelled, ev.isCancelled());
		return out.toString("UTF-8");
	}

	/**
	 * The order follows join order, which Server keeps in a LinkedHashMap.
	 */
	private String broadcast(String ad) {
		return "[to alice] §a[Advert]§e " + ad + "\n[to bob] §a[Advert]§e " + ad + "\n[to carol] §a[Advert]§e " + ad + "\n";
	}

	@Test
	public void advertTakesTheCostAndIsBroadcast() throws Exception {
		start(true, economy);
		assertEquals("[to alice] §eYou have spent §a50 dollars§e to advertise.\n" + broadcast("Selling diamonds at spawn"),
				type("alice", "/advert Selling diamonds at spawn", false));
		// 120 less the cost of 50.
		assertEquals(70, economy.getBalance("alice"), 0);
	}

	@Test
	public void refusalsAreCancelledAndBroadcastNothing() throws Exception {
		start(true, economy);
		assertEquals("[to carol] §cYou do not have permission to advertise.\n", type("carol", "/advert hello", true));
		assertEquals("[to bob] §cPlease specify a message.\n", type("bob", "/advert", true));
		// 40.0 is the cost of 50 less bob's 10.
		assertEquals("[to bob] §cYou don't have enough money to advertise. You need &f40.0 &cmore §edollars.\n",
				type("bob", "/advert Cheap wool", true));
		assertEquals(10, economy.getBalance("bob"), 0);
		assertEquals("", type("alice", "/help advert", false));
		type("alice", "/advert first", false);
		// Upper case still counts; the regex takes 10 or 9 because a second may pass between the
		// two lines.
		assertTrue(type("alice", "/ADVERT second", true)
				.matches("\\[to alice\\] §cYou must wait §f(10|9) §cmore seconds before advertising again.\n"));

		// has always says yes, so the refusal comes from withdrawPlayer's failed response instead.
		start(true, new MemoryEconomy() {
			public boolean has(String playerName, double amount) {
				return true;
			}
		});
		assertEquals("[to bob] An error occured: Insufficient funds\n", type("bob", "/advert Cheap wool", true));
	}

	@Test
	public void firstStartWritesDefaultsAndLaterStartsReadThem() throws Exception {
		start(true, economy);
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(cfgFile);
		assertEquals(50, cfg.getInt("config.cost"));
		assertEquals(10, cfg.getInt("config.cooldown"));
		YamlConfiguration lang = YamlConfiguration.loadConfiguration(langFile);
		for (String key : new String[] { "money", "cooldown", "permission", "spent", "message" }) {
			assertNotNull(lang.getString("error." + key));
		}

		cfg.set("config.cost", 5);
		cfg.set("config.cooldown", 100);
		cfg.save(cfgFile);
		lang.set("error.spent", "Paid %i %s.");
		lang.set("error.cooldown", "Wait %l");
		lang.save(langFile);
		start(true, economy);
		// %i became the cost and %s the currency name; 120 less 5 leaves 115.
		assertEquals("[to alice] Paid 5 dollars.\n" + broadcast("hi"), type("alice", "/advert hi", false));
		assertEquals(115, economy.getBalance("alice"), 0);
		assertTrue(type("alice", "/advert again", true).matches("\\[to alice\\] Wait (100|99)\n"));

		// a lang file without error.spent and error.message, as the older build wrote it: their defaults stand
		lang = new YamlConfiguration();
		lang.set("error.permission", "No.");
		lang.save(langFile);
		start(true, economy);
		assertEquals("[to alice] §eYou have spent §a5 dollars§e to advertise.\n" + broadcast("hi"), type("alice", "/advert hi", false));

		cfg.set("config.cost", 0);
		cfg.save(cfgFile);
		start(true, economy);
		// A cost of 0 sends bob no spent line and takes nothing from his 10.
		assertEquals(broadcast("Cheap wool"), type("bob", "/advert Cheap wool", false));
		assertEquals(10, economy.getBalance("bob"), 0);
	}

	@Test
	public void disablesItselfWithoutVaultOrEconomy() throws Exception {
		// The command passes through uncancelled and nothing is sent, first without the Vault
		// plug-in, then without the Economy service.
		start(false, economy);
		assertEquals("", type("alice", "/advert hello", false));
		start(true, null);
		assertEquals("", type("alice", "/advert hello", false));
	}
}
