// Stand-in for Vault's Economy: the economy plug-in behind Vault, as EasyAdvert calls it.
package net.milkbowl.vault.economy;

public interface Economy {
	boolean has(String playerName, double amount);

	double getBalance(String playerName);

	String currencyNamePlural();

	EconomyResponse withdrawPlayer(String playerName, double amount);
}
