// Stand-in for the CraftBukkit 1.8.8 server, not the real one: one world, the players who join,
// the plug-in that plugin.yml names, and a console that reads lines from standard input. What
// players are sent, broadcasts and teleports are printed and kept in lines.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements CommandSender {

	public final List<String> lines = new ArrayList<>();
	public final World world = new World("world");
	public final Set<String> ops = new HashSet<>();
	private final Set<String> joined = new HashSet<>();
	private final Map<String, Player> players = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Map<String, String>> commands;
	public final File dataFolder;
	public final JavaPlugin plugin;

	// Reads plugin.yml from the classpath, then creates and enables the main class it names
	public CraftServer(File pluginsFolder) throws ReflectiveOperationException {
		Bukkit.setServer(this);
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, String>>) yml.get("commands");
		dataFolder = new File(pluginsFolder, (String) yml.get("name"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		new BufferedReader(new InputStreamReader(System.in)).lines().forEach(new CraftServer(new File("plugins"))::console);
	}

	// join NAME, quit NAME, or NAME COMMAND ARGS... with NAME an online player or console
	public void console(String line) {
		String[] words = line.split(" ", 2);
		switch (words[0]) {
			case "join" -> join(words[1]);
			case "quit" -> quit(words[1]);
			default -> dispatchCommand(words[0].equals("console") ? this : players.get(words[0]), words[1]);
		}
	}

	public void join(String name) {
		Player player = new Player(name, !joined.add(name), world.getSpawnLocation());
		players.put(name, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
		pluginManager.callEvent(event);
		if (!event.getJoinMessage().isEmpty()) Bukkit.broadcastMessage(event.getJoinMessage());
	}

	public void quit(String name) {
		PlayerQuitEvent event = new PlayerQuitEvent(players.remove(name), "§e" + name + " left the game");
		pluginManager.callEvent(event);
		if (!event.getQuitMessage().isEmpty()) Bukkit.broadcastMessage(event.getQuitMessage());
	}

	// The plug-in's commands, op and tp; the game's other commands are only shown
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (commands.containsKey(words[0])) {
			if (!plugin.onCommand(sender, new Command(words[0]), words[0], args)) sender.sendMessage(commands.get(words[0]).get("usage"));
		} else if (words[0].equals("op")) {
			ops.add(args[0]);
			sender.sendMessage("Opped " + args[0]);
		} else if (words[0].equals("tp")) {
			double[] d = Arrays.stream(args, 1, 6).mapToDouble(Double::parseDouble).toArray();
			players.get(args[0]).teleport(new Location(world, d[0], d[1], d[2], (float) d[3], (float) d[4]));
		} else {
			print(sender.getName(), "issued /" + line);
		}
		return true;
	}

	public void print(String who, String line) {
		System.out.println("[" + who + "] " + line);
		lines.add("[" + who + "] " + line);
	}

	public String getName() { return "console"; }
	public boolean hasPermission(String name) { return true; }
	public PluginManager getPluginManager() { return pluginManager; }
	public Logger getLogger() { return Logger.getLogger("Minecraft"); }
}
