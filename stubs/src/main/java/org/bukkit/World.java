// Stand-in for the Bukkit API: the server's one world.
package org.bukkit;

public class World {
	public String getName() {
		return "world";
	}
}
