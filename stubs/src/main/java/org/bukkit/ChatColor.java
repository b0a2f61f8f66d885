// Stand-in for the Bukkit API's ChatColor: only the colours EasyAdvert uses.
package org.bukkit;

public enum ChatColor {
	GREEN('a'),
	YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "§" + code;
	}
}
