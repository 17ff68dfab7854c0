// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] contents;
	private final String name;

	public Inventory(int size, String name) {
		contents = new ItemStack[size];
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ItemStack[] getContents() {
		// Returns the live array, whereas Bukkit's getContents gives a fresh array on each call.
		return contents;
	}

	public void setItem(int slot, ItemStack item) {
		contents[slot] = item;
	}
}
