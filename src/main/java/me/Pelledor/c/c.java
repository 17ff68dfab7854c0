/*
 * A Bukkit plugin that manages server chat and takes nearly all of its text from config.yml keys
 * under "chat.", with & colour codes translated. Listeners format chat lines, filter listed words,
 * block muted players and configured commands, and set join and quit messages; a repeating task
 * broadcasts one of four messages at random. onCommand handles warn, clear, mute, unmute,
 * broadcast, private message and GUI commands. The mute list is shared state between the mute
 * commands and the chat listener. The GUI's single button routes back through onCommand via
 * performCommand.
 */
package me.Pelledor.c;

import com.google.common.base.Joiner;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class c extends JavaPlugin implements Listener {

	public void onEnable() {
		// Writes the bundled config.yml only when none exists yet, so the getConfig lookups below
		// read the shipped defaults on a first run.
		saveDefaultConfig();
		Bukkit.getPluginManager().registerEvents(this, this);
		Bukkit.getConsoleSender()
				.sendMessage(ChatColor.GREEN + "-----------------------");
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Enabled Chat");
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "By ExampleAuthor");
		Bukkit.getConsoleSender()
				.sendMessage(ChatColor.GREEN + "-----------------------");
		// createMenu is static and reads its config through this field, so it must be set before
		// any command can open the GUI.
		plugin = this;
		// Both numbers are in ticks: the first broadcast comes after 1000 ticks, then one every
		// 1000 ticks, which is 50 seconds at 20 ticks per second. The task runs on the main
		// thread.
		new BukkitRunnable() {
			Random random = new Random();

			public void run() {

				// nextInt(4) yields 0 to 3, each equally likely. 0 picks autobc1, 1 picks autobc3,
				// 2 picks autobc4, and 3 falls to default, which picks autobc2.
				int index = this.random.nextInt(4);
				switch (index) {

				case 0:
					
					c.this.getServer().broadcastMessage(ChatColor
							.translateAlternateColorCodes('&', c.this.getConfig().getString("chat.autobc1")));

					break;

				case 1:

					c.this.getServer().broadcastMessage(ChatColor
							.translateAlternateColorCodes('&', c.this.getConfig().getString("chat.autobc3")));

					break;

				case 2:

					c.this.getServer().broadcastMessage(ChatColor
							.translateAlternateColorCodes('&', c.this.getConfig().getString("chat.autobc4")));

					break;

				default:

					c.this.getServer().broadcastMessage(ChatColor
							.translateAlternateColorCodes('&', c.this.getConfig().getString("chat.autobc2")));
					
					break;
				}
			}
		}.runTaskTimer(this, 1000, 1000);

	}

	public void onDisable() {

		Bukkit.getConsoleSender()
				.sendMessage(ChatColor.GREEN + "-----------------------");
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Disabling Chat");
		Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "By ExampleAuthor");
		Bukkit.getConsoleSender()
				.sendMessage(ChatColor.GREEN + "-----------------------");

	}
	@EventHandler
	public void blockCommands(PlayerCommandPreprocessEvent e){
		Player player = e.getPlayer();
		 // Every slash is stripped and the rest must equal a list entry exactly. For example,
		 // "/plugins" becomes "plugins" and matches, but "/plugins x" and "/Plugins" do not.
		 List<?> list = getConfig().getList("commandblocker");
		 boolean result = list.contains(e.getMessage().replace("/", ""));
		if (result && !player.hasPermission("chat.bypasscommandblocker")){
			String message = ChatColor.translateAlternateColorCodes('&', getConfig().getString("chat.commandblockermessage"));
			e.setCancelled(true);
			player.sendMessage(message);
		}
	}

	/**
	 * Holds names exactly as typed to /chatmute and compared case-sensitively with getName(). The
	 * async chat handler reads it while commands change it on the main thread, hence a
	 * copy-on-write list. The same name can appear more than once.
	 */
	List<String> bannedFromChat = new CopyOnWriteArrayList<String>();

	public static c plugin;
	@EventHandler
	public void chatFormat(final AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		double hp = p.getHealth();
		String display = ChatColor.translateAlternateColorCodes('&',
				getConfig().getString("chat.displayname"));
		display = display.replace("%NAME%", p.getName() + "");
		String format = ChatColor
				.translateAlternateColorCodes('&',
				getConfig().getString("chat.chatformat"));
		format = format.replace("%EXP%", p.getExp() + "")
				.replace("%WORLD%", p.getWorld().getName() + "")
				.replace("%DISPLAYNAME%", display + "")
				.replace("%MESSAGE%", "%2$s")
				.replace("%GAMEMODE%", p.getGameMode() + "")
				.replace("%HEALTH%", hp + "" + ChatColor.RED + "❤" + ChatColor.RESET);
		p.setDisplayName(display);
		e.setFormat(format);

	}

	@EventHandler
	public void filterSwears(final AsyncPlayerChatEvent e) {
		// Words come from splitting on single spaces and must match a list entry exactly, so
		// "Bad!" or "BAD" does not match "bad". Each matching word sends all four warning lines
		// again.
		for (String word : e.getMessage().split(" "))
			if (getConfig().getStringList("chatantiswear").contains(word)) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("chat.antiswearline1")).replace("%SAYYEDWORD%", word));
				e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("chat.antiswearline2")).replace("%SAYYEDWORD%", word));
				e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("chat.antiswearline3")).replace("%SAYYEDWORD%", word));
				e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("chat.antiswearline4")).replace("%SAYYEDWORD%", word));
				// Players with the bypass permission still get the warning lines; only the
				// cancellation is undone.
				if (e.getPlayer().hasPermission("chat.bypassantiswear"))
					e.setCancelled(false);
			}
	}

	@EventHandler
	public void blockMutedChat(AsyncPlayerChatEvent event) {
		final Player p = event.getPlayer();
		if (this.bannedFromChat.contains(p.getName())) {
			
			event.setCancelled(true);
			String mute = ChatColor.translateAlternateColorCodes('&',
					getConfig()
							.getString("chat.getmutemessage"));
			p.sendMessage(mute);
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		// %PLAYER% is replaced before colour translation, so & codes in the configured text still
		// apply.
		String joinMessage = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("chat.joinmessage").replace("%PLAYER%", p.getName() + ""));
		e.setJoinMessage(joinMessage);
		
	}
	@EventHandler
	public void onLeave(PlayerQuitEvent e){
		Player p = e.getPlayer();
		String leaveMessage = ChatColor.translateAlternateColorCodes('&', getConfig().getString("chat.leavemessage").replace("%PLAYER%", p.getName() + ""));
		e.setQuitMessage(leaveMessage);
		
	}

	/**
	 * Each command name is checked in its own block. A sender without the needed permission gets
	 * no reply, and the method still returns true.
	 */
	public boolean onCommand(final CommandSender sender, final Command cmd,
			final String commandLabel, final String[] args) {
		if (cmd.getName().equalsIgnoreCase("chatwarn")) {
			if (args.length == 0)
				return false;
			// The online check comes after the permission check, so a sender without chat.warn
			// gets no reply even for an unknown name.
			Player targetPlayer = Bukkit.getServer().getPlayer(args[0]);
			CommandSender p = sender;
			if (p.hasPermission("chat.warn")) {
				if (targetPlayer == null) {
					sender.sendMessage(ChatColor.DARK_RED + "That player is not currently online!");
					return true;
				}
				String sendwarn = ChatColor
						.translateAlternateColorCodes(
				'&',
								getConfig()
										.getString("chat.sendwarn")
										.replace("%WARNEDPLAYER%",
												targetPlayer.getName() + ""));
				String getwarn = ChatColor
						.translateAlternateColorCodes(
								'&',
								getConfig()
										.getString("chat.getwarn")
										.replace("%SENDPLAYER%",
												p.getName() + ""));
				p.sendMessage(sendwarn);
				targetPlayer.sendMessage(getwarn);
			}
		}
		if (cmd.getName().equalsIgnoreCase("chatclearchat")) {
			CommandSender p = sender;
			if (p.hasPermission("chat.clearchat")) {

				String chatclear = ChatColor
						.translateAlternateColorCodes(
								'&',
								getConfig()
										.getString("chat.clearchatprefix")
										.replace("%PLAYER%", p.getName() + ""));

				// Push older messages out of everyone's chat window
				for (int i = 0; i < 150; i++)
					Bukkit.broadcastMessage("");

				// The clearing line carries the name of the sender who ran the command, which may
				// be the GUI user via performCommand.
				Bukkit.broadcastMessage(chatclear);

			}

		}

		if (cmd.getName().equalsIgnoreCase("chatmute")) {
			if (args.length == 0)
				return false;
			CommandSender p = sender;
			if (p.hasPermission("chat.mute")) {
				// The name is stored without checking that such a player exists. It takes effect
				// only when a player's name matches it exactly, and no duplicate check is made.
				this.bannedFromChat.add(args[0]);
				String sendmute = ChatColor
						.translateAlternateColorCodes(
								'&',
								getConfig()
										.getString("chat.sendmutemessage")
										.replace("%PLAYER%", args[0] + ""));
				p.sendMessage(sendmute);
			}
		}

		if (cmd.getName().equalsIgnoreCase("chatunmute")) {
			if (args.length == 0)
				return false;
			CommandSender p = sender;
			if (p.hasPermission("chat.unmute")) {
					// removeAll drops every copy of the name, so one unmute undoes repeated mutes.
					// No confirmation is sent.
					this.bannedFromChat.removeAll(Arrays.asList(args[0]));
			}
		}

		if (cmd.getName().equalsIgnoreCase("chatgui")) {
			Player p = (Player) sender;
			if (p.hasPermission("chat.opengui")) {
					p.openInventory(createMenu(p));
			}
		}
		if (cmd.getName().equalsIgnoreCase("chatbc")) {
			CommandSender p = sender;
			if (p.hasPermission("chat.broadcast")) {
				String prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("chat.broadcastprefix"));
				// The prefix is translated, then the whole string is translated again, so & codes
				// typed in the arguments also colour the output. For example, "&aHello all"
				// broadcasts a green "Hello all" after the prefix.
				String newArgs = Joiner.on(" ").join(args);
				newArgs = prefix + newArgs;
				getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', newArgs));
			}
		}
		
		if (cmd.getName().equalsIgnoreCase("chatmsg")) {
			if (args.length == 0)
				return false;
			CommandSender p = sender;
			if (p.hasPermission("chat.msg")) {
				Player target = Bukkit.getPlayer(args[0]);
				String message = "";
				if (target != null) {
					// The text is built from every argument after the name, each followed by a
					// space. So "/chatmsg Bob hi there" gives "hi there " with a trailing space,
					// and a bare name gives "".
					for (int i = 1; i != args.length; ++i) {
						message += args[i] + " ";
					}
					
					// Colour codes are translated before %MESSAGE% is inserted, so & codes written
					// by the sender stay as literal text, unlike in chatbc.
					String msgsend = ChatColor
							.translateAlternateColorCodes(
									'&',
									getConfig()
											.getString("chat.msgsend"))
							.replace("%SENDER%", sender.getName() + "")
							.replace("%TARGET%", target.getName() + "")
							.replace("%MESSAGE%", message + "");
					String msgget = ChatColor
							.translateAlternateColorCodes(
									'&',
									getConfig()
											.getString("chat.msgget"))
							.replace("%SENDER%", sender.getName() + "")
							.replace("%TARGET%", target.getName() + "")
							.replace("%MESSAGE%", message + "");
					target.sendMessage(msgget);
					sender.sendMessage(msgsend);
					return true;

				}
				if (target == null) {
					sender.sendMessage(ChatColor.DARK_RED + "That player is not currently online!");
				}

			}
			
		}

		// Only a missing name returns false, so Bukkit prints the usage text then alone.
		return true;

	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// The GUI is recognised only by its title, and createMenu sets that title straight from
		// chat.guiname. Both sides must read the same key.
		if (!ChatColor.stripColor(e.getInventory().getName()).equalsIgnoreCase(
				getConfig().getString("chat.guiname")))
			return;

		// Cancelling first, before any item check, keeps every click in this GUI from moving
		// items, including clicks on empty slots.
		Player p = (Player) e.getWhoClicked();

		e.setCancelled(true);
		if ((e.getCurrentItem() == null)
				|| (e.getCurrentItem().getType() == Material.AIR)) {
			e.setCancelled(true);
			return;
		}

		// Identified by material and display name, which must stay in step with createMenu.
		// performCommand goes back through onCommand, so the chat.clearchat permission is checked
		// there.
		if ((e.getCurrentItem().getType() == Material.PAPER)
				&& (e.getCurrentItem().getItemMeta().getDisplayName()
						.equalsIgnoreCase(ChatColor.AQUA + "ClearChat"))) {
			// The menu is closed before the command runs, so the player sees the cleared chat
			// rather than the inventory.
			e.getWhoClicked().closeInventory();
			p.performCommand("chatclearchat");
			e.setCancelled(true);
		}

	}

	/**
	 * Builds a fresh 9-slot menu for each opening, so the lore reflects the viewer's permission at
	 * that moment. The title is the raw chat.guiname value, which the click handler compares after
	 * stripping colours and ignoring case.
	 */
	public static Inventory createMenu(Player p) {

		Inventory inv = Bukkit.createInventory(null, 9,
				plugin.getConfig()
						.getString("chat.guiname"));

		ItemStack is = new ItemStack(Material.PAPER, 1);
		ItemMeta meta = is.getItemMeta();

		meta.setDisplayName(ChatColor.AQUA + "ClearChat");
		meta.setLore(Arrays.asList("§7Click to clearchat"));
		// Whichever branch runs, the lore set here replaces the earlier click hint, so the item
		// shows only the permission status.
		if (p.hasPermission("chat.clearchat"))
			meta.setLore(Arrays.asList(ChatColor.GRAY + "You have the permission to"
					+ ChatColor.GREEN + ChatColor.BOLD + " USE!"));
		else {
			meta.setLore(Arrays.asList(ChatColor.GRAY + "You do not have the permission to"
					+ ChatColor.RED + ChatColor.BOLD + " USE!"));
		}

		is.setItemMeta(meta);

		// Slot 4 is the middle of the nine-slot row.
		inv.setItem(4, is);

		return inv;

	}

}
