// Stand-in for the Bukkit API's EventPriority.
package org.bukkit.event;

/**
 * Only NORMAL; Bukkit's has five more levels.
 */
public enum EventPriority {
	NORMAL
}
