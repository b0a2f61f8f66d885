/*
 * Intercepts every command a player types before the server runs it and handles /advert. The
 * checks run in order: permission, then a per-player cooldown in epoch seconds, then a withdrawal
 * through EasyAdvert.econ when the cost is positive. Each rejection messages the player and
 * cancels the event. After a successful broadcast, the cooldown end goes into the static map.
 */
package fr.quavetia.advert;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlayerListener implements Listener  {
	public EasyAdvert plugin;
	public PlayerListener(EasyAdvert plug) {
		plugin = plug;
	}

	/**
	 * Static, so all listener instances share it; a player with no entry reads as 0, meaning no
	 * cooldown.
	 */
	public static Map<Player, Long> cooldownEnd = new HashMap<Player, Long>();
	
	public long getCooldownEnd(Player player) {
		if(cooldownEnd.get(player)!= null) {
			return cooldownEnd.get(player);
		}
		return 0;
	}
	public void setCooldownEnd(Player player, long time) {
		cooldownEnd.put(player, time);
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerCommand(PlayerCommandPreprocessEvent ev) {
		Player ply = ev.getPlayer();
		String msg = ev.getMessage();
		String cmd = msg.split(" ")[0];
		if (cmd.equalsIgnoreCase("/advert")) {
			if (!ply.hasPermission("advert.simple")) {
				ply.sendMessage(Messages.PERMISSION.getMsg());
				ev.setCancelled(true);
				return;
			}
			String[] args = msg.split(" ");
			Date d = new Date();
			long sec = d.getTime() / 1000;
			// Example: an end of 1000 and a current time of 970 put 30 in place of %l.
			if (getCooldownEnd(ply) > sec) {
				String procmsg = Messages.COOLDOWN.getMsg().replace("%l", String.valueOf(getCooldownEnd(ply) - sec));
				ply.sendMessage(procmsg);
				ev.setCancelled(true);
				return;
			}
			if (args.length == 1) {
				ply.sendMessage(Messages.MESSAGE.getMsg());
				ev.setCancelled(true);
				return;
			}
			String ad = "";
			// For "/advert Buy my shop", args has 4 elements and ad becomes " Buy my shop"; the
			// leading space separates it from the tag.
			for (int i = 1; i < args.length; i++) {
				ad+= " " + args[i];
			}
			if (Config.COST.getValue() > 0) {
				if (!EasyAdvert.econ.has(ply.getName(), Config.COST.getValue())) {
					// %i is the shortfall: a cost of 100 and a balance of 40 give 60.0, because
					// the balance is a double.
					String procmsg = Messages.MONEY.getMsg().replace("%i", String.valueOf(Config.COST.getValue() - EasyAdvert.econ.getBalance(ply.getName())));
					procmsg = procmsg.replace("%s", EasyAdvert.econ.currencyNamePlural());
					ply.sendMessage(procmsg);
					ev.setCancelled(true);
					return;
				}
				EconomyResponse r = EasyAdvert.econ.withdrawPlayer(ply.getName(), Config.COST.getValue());
				if (!r.transactionSuccess()) {
					ply.sendMessage(String.format("An error occured: %s", r.errorMessage));
					ev.setCancelled(true);
					return;
				}
				else {
					String procmsg = Messages.SPENT.getMsg().replace("%i", String.valueOf(Config.COST.getValue()));
					procmsg = procmsg.replace("%s", EasyAdvert.econ.currencyNamePlural());
					ply.sendMessage(procmsg);
				}
			}
			plugin.getServer().broadcastMessage(ChatColor.GREEN + "[Advert]" + ChatColor.YELLOW + ad);
			// The end is now plus COOLDOWN seconds; with COOLDOWN 0 the check at the next command
			// fails at once, so there is no wait.
			setCooldownEnd(ply, sec + Config.COOLDOWN.getValue());
		}
		return;
	}
}
