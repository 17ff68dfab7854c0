// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Gives the server itself, unlike Bukkit, which returns a separate PluginManager.
	 */
	public static Server getPluginManager() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}

	public static Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}
}
