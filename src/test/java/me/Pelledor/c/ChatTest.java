/*
 * Drives the plugin that plugin.yml names through the stub Server with typed lines (join, chat,
 * click, tick, stop) and checks the text each sender collects. Each test starts a new Server over
 * a fresh temporary folder, and Alice joins with no permissions. Other players join with their
 * permissions listed after their name. got clears one player's messages, runs a line and returns
 * that same live list, so later lines keep appending to it.
 */
package me.Pelledor.c;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Alice has no permission. */
class ChatTest {
	@TempDir
	File plugins;
	Server server;

	@BeforeEach
	void start() throws Exception {
		// This also points Bukkit's static methods at this server, which the getConsoleSender call
		// below relies on.
		server = new Server(getClass().getClassLoader(), plugins);
		server.run("join Alice");
	}

	List<String> got(String name, String line) {
		List<String> messages = server.getPlayer(name).messages;
		messages.clear();
		server.run(line);
		return messages;
	}

	@Test
	void enablesAndDisables() {
		List<String> console = Bukkit.getConsoleSender().messages;
		// Index 1 is checked, so the enable notice must be the console's second line.
		assertEquals("§cEnabled Chat", console.get(1));
		assertFalse(server.run("stop"));
		assertTrue(console.contains("§cDisabling Chat"));
	}

	@Test
	void broadcastsEvery1000Ticks() {
		List<String> messages = got("Alice", "tick 999");
		assertEquals(emptyList(), messages);
		// 999 plus 19001 makes 20000 ticks in all. One broadcast at each multiple of 1000 gives
		// the 20 lines, all appended to the list got returned.
		server.run("tick 19001");
		assertEquals(20, messages.size());
		assertTrue(messages.get(1).startsWith("§6[Tip] §f"));
	}

	@Test
	void blocksListedCommandsUnlessBypassed() {
		server.run("join Bob chat.bypasscommandblocker");
		assertEquals(asList("§cThat command is blocked."), got("Alice", "chat Alice /pl"));
		// Bob's /pl gets past the blocker, and since pl is not a command in plugin.yml the server
		// answers Unknown command.
		assertEquals(asList("Unknown command."), got("Bob", "chat Bob /pl"));
	}

	@Test
	void formatsChat() {
		// The world name, game mode, health of 20.0 and 0.0 experience come from the stub player's
		// fixed values.
		assertEquals(asList("§eAlice §7[world SURVIVAL 20.0§c❤§r 0.0]§f: hi"), got("Alice", "chat Alice hi"));
		assertEquals("§eAlice", server.getPlayer("Alice").getDisplayName());
	}

	@Test
	void filtersSwearWordsUnlessBypassed() {
		server.run("join Bob chat.bypassantiswear");
		List<String> warning = asList("§c-----", "§cNo swearing!", "§cYou said: idiot", "§c-----");
		assertEquals(warning, got("Alice", "chat Alice you idiot"));
		assertEquals(5, got("Bob", "chat Bob you idiot").size());
	}

	@Test
	void mutesAndUnmutes() {
		server.run("join Bob chat.mute chat.unmute");
		assertEquals(asList("§aAlice is muted."), got("Bob", "chat Bob /chatmute Alice"));
		// Alice lacks chat.unmute, so this does nothing and she is still muted below.
		server.run("chat Alice /chatunmute Alice");
		assertEquals(asList("§cYou are muted."), got("Alice", "chat Alice hi"));
		server.run("chat Bob /chatunmute Alice");
		assertEquals(1, got("Bob", "chat Alice hi").size());
	}

	@Test
	void commandsWithoutTheirPermissionDoNothing() {
		for (String command : asList("warn Alice", "clearchat", "mute Alice", "gui", "bc hi", "msg Alice hi"))
			assertEquals(emptyList(), got("Alice", "chat Alice /chat" + command));
		assertNull(server.getPlayer("Alice").getOpenInventory());
	}

	@Test
	void announcesJoinAndLeave() {
		assertEquals(asList("§a+ Bob"), got("Alice", "join Bob"));
		assertEquals(asList("§c- Bob"), got("Alice", "quit Bob"));
	}

	@Test
	void warns() {
		server.run("join Bob chat.warn");
		assertEquals(asList("§cYou were warned by Bob."), got("Alice", "chat Bob /chatwarn Alice"));
		// Without a target the command answers false, so the server sends the usage text from
		// plugin.yml.
		assertEquals(asList("/chatwarn <player>"), got("Bob", "chat Bob /chatwarn"));
		assertEquals(asList("§4That player is not currently online!"), got("Bob", "chat Bob /chatwarn Carl"));
	}

	@Test
	void clearsChat() {
		server.run("join Bob chat.clearchat");
		List<String> messages = got("Alice", "chat Bob /chatclearchat");
		// 150 blank lines push old chat out of view, and the notice follows at index 150.
		assertEquals(Collections.nCopies(150, ""), messages.subList(0, 150));
		assertEquals("§bChat cleared by Bob", messages.get(150));
	}

	@Test
	void menuClearsChatOnClick() {
		server.run("join Bob chat.opengui chat.clearchat");
		server.run("chat Bob /chatgui");
		Inventory menu = server.getPlayer("Bob").getOpenInventory();
		assertTrue(menu.getContents()[4].getItemMeta().getLore().get(0).contains("You have"));
		assertEquals("§bChat cleared by Bob", got("Alice", "click Bob 4").get(150));
		assertNull(server.getPlayer("Bob").getOpenInventory());
		// The slot still holds the item, so the click event was cancelled, since the server
		// empties the slot only for uncancelled clicks.
		assertNotNull(menu.getContents()[4]);
		server.run("join Carl chat.opengui");
		server.run("chat Carl /chatgui");
		menu = server.getPlayer("Carl").getOpenInventory();
		assertTrue(menu.getContents()[4].getItemMeta().getLore().get(0).contains("do not have"));
		assertEquals(emptyList(), got("Alice", "click Carl 4"));
	}

	@Test
	void broadcasts() {
		server.run("join Bob chat.broadcast");
		assertEquals(asList("§4[Broadcast] §rhello §cworld"), got("Alice", "chat Bob /chatbc hello &cworld"));
	}

	@Test
	void sendsPrivateMessages() {
		server.run("join Bob chat.msg");
		assertEquals(asList("§7[Bob -> me] §fhi there "), got("Alice", "chat Bob /chatmsg Alice hi there"));
		assertEquals(asList("§4That player is not currently online!"), got("Bob", "chat Bob /chatmsg Carl hi"));
	}
}
