// Stand-in for the Bukkit API's Player: what the player is sent is printed.
package org.bukkit.entity;

public class Player {
	private final String name;
	private final boolean op;

	public Player(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	// no plugin.yml here declares a permission, so as on a server only ops hold it
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
