// Stand-in for the Minecraft server: loads the plugin that plugin.yml names, then plays typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final CommandSender console = new CommandSender("CONSOLE", "*");
	private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private final Map<?, ?> commands;
	private final JavaPlugin plugin;
	private long ticks;

	public Server(ClassLoader loader, File pluginsFolder) throws Exception {
		Bukkit.server = this;
		Map<?, ?> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
		plugin.onEnable();
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public void broadcastMessage(String message) {
		for (Player player : players.values())
			player.sendMessage(message);
		console.sendMessage(message);
	}

	/**
	 * The plugin argument is ignored and handlers run in registration order, whereas Bukkit orders
	 * them by EventPriority.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.put(method, listener);
	}

	public void schedule(Runnable task, long delay, long period) {
		tasks.put(task, new long[] { ticks + delay, period });
	}

	private <E extends Event> E fire(E event) {
		handlers.forEach((method, listener) -> {
			if (method.getParameterTypes()[0].isInstance(event))
				try {
					method.invoke(listener, event);
				} catch (Exception e) {
					// A failing handler stops the whole line here, whereas Bukkit logs the
					// exception and still calls the remaining handlers.
					throw new IllegalStateException(e.getCause());
				}
		});
		return event;
	}

	public void command(CommandSender sender, String line) {
		String[] words = line.split(" ");
		String name = words[0].toLowerCase();
		// Only names listed under commands in plugin.yml match, and aliases declared there are not
		// checked, unlike Bukkit.
		if (!commands.containsKey(name))
			sender.sendMessage("Unknown command.");
		else if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage((String) ((Map<?, ?>) commands.get(name)).get("usage"));
	}

	/** Answers false at stop. */
	public boolean run(String line) {
		String[] words = line.trim().split(" +", 3);
		Player player = words.length > 1 ? players.get(words[1]) : null;
		switch (words[0]) {
		case "join":
			player = new Player(words[1], words.length > 2 ? words[2].split(" +") : new String[0]);
			players.put(words[1], player);
			broadcastMessage(fire(new PlayerJoinEvent(player, "§e" + words[1] + " joined the game")).getMessage());
			break;
		case "chat":
			if (words[2].startsWith("/")) {
				PlayerCommandPreprocessEvent event = fire(new PlayerCommandPreprocessEvent(player, words[2]));
				if (!event.isCancelled())
					command(player, event.getMessage().substring(1));
			} else {
				AsyncPlayerChatEvent event = fire(new AsyncPlayerChatEvent(player, words[2]));
				if (!event.isCancelled())
					broadcastMessage(String.format(event.getFormat(), player.getDisplayName(), words[2]));
			}
			break;
		case "click":
			Inventory open = player.getOpenInventory();
			int slot = Integer.parseInt(words[2]);
			// Unless the click is cancelled, the player picks the item up.
			if (!fire(new InventoryClickEvent(player, open, open.getContents()[slot])).isCancelled())
				open.setItem(slot, null);
			break;
		case "quit":
			players.remove(words[1]);
			broadcastMessage(fire(new PlayerQuitEvent(player, "§e" + words[1] + " left the game")).getMessage());
			break;
		case "tick":
			for (long n = Long.parseLong(words[1]); n > 0; n--) {
				ticks++;
				tasks.forEach((task, times) -> {
					if (times[0] == ticks) {
						times[0] += times[1];
						task.run();
					}
				});
			}
			break;
		case "stop":
			plugin.onDisable();
			return false;
		default:
			throw new IllegalArgumentException("unknown line: " + line);
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(Server.class.getClassLoader(), new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			try {
				if (!server.run(line))
					return;
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		server.plugin.onDisable();
	}
}
