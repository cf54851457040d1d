package me.pritalix.wij;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the plug-in as the stand-in server's console does, and reads what the server printed.
class WhenIJoinTest {

	static final String INFO = "§6WhenIJoin §7Version §61.0 §7by ExampleAuthor", NO_PERM = "§cYou have no permission!";

	@TempDir
	File dir;
	CraftServer server;

	@BeforeEach
	void start() throws Exception {
		// Building the server also makes it Bukkit's static server, so calls through Bukkit reach
		// the newest one.
		server = new CraftServer(dir);
	}

	List<String> run(String... lines) {
		// Clearing first limits the result to this call's output, and the copy stays fixed when a
		// later run clears the shared list.
		server.lines.clear();
		Stream.of(lines).forEach(server::console);
		return new ArrayList<>(server.lines);
	}

	String spawn() {
		// This reads from disk on each call, so it shows what was last saved.
		FileConfiguration data = YamlConfiguration.loadConfiguration(new File(dir, "WhenIJoin/data.yml"));
		return Stream.of("world", "x", "y", "z", "yaw", "pitch").map(k -> data.getString("Spawn." + k)).collect(Collectors.joining(" "));
	}

	@Test
	void enableWritesConfigAndPlaceholderSpawn() {
		assertTrue(new File(dir, "WhenIJoin/config.yml").isFile());
		assertEquals("You need to configure spawn! /setspawn ingame! 1 100 1 6.9 6.9", spawn());
	}

	@Test
	void commandsCheckPermissions() {
		run("join Steve");
		// Steve is not an operator, so both commands refuse him, while the console passes every
		// permission check.
		assertEquals(List.of("[Steve] " + NO_PERM, "[Steve] " + NO_PERM, "[console] " + INFO, "[console] /setspawn (in game)"),
				run("Steve wij", "Steve setspawn", "console wij", "console setspawn"));
		assertEquals(List.of("[console] Opped Steve", "[Steve] " + INFO), run("console op Steve", "Steve wij"));
	}

	@Test
	void setSpawnStoresBlockAndLaterJoinsGoThere() throws Exception {
		run("join Steve", "console op Steve", "console tp Steve 10.7 64 -3.2 90 10");
		assertEquals(List.of("[Steve] §aSpawn set!"), run("Steve setspawn"));
		// The tp put Steve at 10.7 64 -3.2, and the spawn is floored to blocks, so 10.7 gives 10
		// and -3.2 gives -4, while yaw and pitch keep their decimals.
		assertEquals("world 10 64 -4 90.0 10.0", spawn());
		run("quit Steve");
		List<String> later = run("join Steve");
		assertTrue(later.contains("[Steve] teleport world 10.0 64.0 -4.0 90.0 10.0"));
		// Steve's second join counts as played before, so no first-join welcome appears.
		assertTrue(later.stream().noneMatch(l -> l.contains("Welcome Steve") || l.startsWith("[broadcast] §6")));
		// A new server on the same folder reads the saved spawn back from data.yml.
		server = new CraftServer(dir);
		assertTrue(run("join Alex").contains("[Alex] teleport world 10.0 64.0 -4.0 90.0 10.0"));
	}

	@Test
	void firstJoinRunsEveryAction() {
		assertEquals(List.of("[broadcast] §6Welcome §eSteve §6to the server!", "[console] issued /say Welcome Steve",
				"[Steve] TITLE §6Welcome  (20/40/20 ticks)", "[Steve] SUBTITLE §7Have fun  (20/40/20 ticks)",
				"[Steve] teleport world 0.5 64.0 0.5 0.0 0.0", "[Steve] §7Rules: be nice.", "[Steve] issued /list",
				"[console] issued /say Steve joined", "[broadcast] §a+ §7Steve"), run("join Steve"));
	}

	@Test
	void quitRunsCommandAndSetsMessage() {
		run("join Steve");
		assertEquals(List.of("[console] issued /say Steve left", "[broadcast] §c- §7Steve"), run("quit Steve"));
	}

	@Test
	void disabledMessagesAndTitlesAreNotShown() {
		for (String k : List.of("first-join-message", "titles", "join-messages", "quit-messages"))
			server.plugin.getConfig().set("Settings.enable-" + k, false);
		List<String> lines = run("join Steve", "quit Steve");
		// The quit command still runs with quit messages off, and it is the last line printed.
		assertEquals("[console] issued /say Steve left", lines.get(lines.size() - 1));
		assertTrue(lines.stream().noneMatch(l -> l.startsWith("[broadcast]") || l.contains("TITLE")));
	}
}
