// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
	private String displayName;
	private Inventory open;

	public Player(String name, String... permissions) {
		super(name, permissions);
		displayName = name;
	}

	public double getHealth() {
		return 20;
	}

	public float getExp() {
		return 0;
	}

	public World getWorld() {
		return new World();
	}

	/**
	 * Returns a fixed String, whereas Bukkit returns the GameMode enum.
	 */
	public String getGameMode() {
		return "SURVIVAL";
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Gives the Inventory itself, or null when none is open, whereas Bukkit returns an
	 * InventoryView.
	 */
	public Inventory getOpenInventory() {
		return open;
	}

	public void openInventory(Inventory inventory) {
		open = inventory;
		System.out.println("[" + getName() + "] opens " + inventory.getName());
		ItemStack[] items = inventory.getContents();
		for (int slot = 0; slot < items.length; slot++)
			if (items[slot] != null)
				System.out.println("  slot " + slot + ": " + items[slot].getType() + " "
						+ items[slot].getItemMeta().getDisplayName() + " " + items[slot].getItemMeta().getLore());
	}

	public void closeInventory() {
		open = null;
	}

	public void performCommand(String command) {
		Bukkit.getServer().command(this, command);
	}
}
