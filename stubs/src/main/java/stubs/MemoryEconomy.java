// Stand-in for the economy plug-in behind Vault: balances by player name, kept in memory.
package stubs;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

public class MemoryEconomy implements Economy {
	public final Map<String, Double> balances = new HashMap<String, Double>();

	public boolean has(String playerName, double amount) {
		return getBalance(playerName) >= amount;
	}

	public double getBalance(String playerName) {
		Double balance = balances.get(playerName);
		return balance == null ? 0 : balance;
	}

	public String currencyNamePlural() {
		return "dollars";
	}

	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		if (amount > getBalance(playerName)) {
			return new EconomyResponse("Insufficient funds");
		}
		balances.put(playerName, getBalance(playerName) - amount);
		return new EconomyResponse(null);
	}
}
