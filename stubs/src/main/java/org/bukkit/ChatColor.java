// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	DARK_RED('4'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "§" + code;
	}

	public static String translateAlternateColorCodes(char alt, String text) {
		// Keeps the case of the code letter, unlike Bukkit, which lowercases it.
		return text.replaceAll("\\Q" + alt + "\\E(?=[0-9a-fk-orA-FK-OR])", "§");
	}

	public static String stripColor(String text) {
		return text.replaceAll("§[0-9a-fk-orA-FK-OR]", "");
	}
}
