/*
 * Plugin entry point: on enable it registers two permissions, writes the default config, loads or
 * creates data.yml holding the spawn, and registers the join/quit listener. It handles /wij and
 * /setspawn; /setspawn writes the player's position into the same data the listener reads on each
 * join.
 */
package me.pritalix.wij;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin {

	public Permission wijPerm = new Permission("wij.cmd");
	public Permission setSpawn = new Permission("wij.setspawn");
	public static double version = 1.0;
	public static String info = "&6WhenIJoin &7Version &6" + MainClass.version + " &7by ExampleAuthor";
	
	
	/**
	 * Shared with the listener through getData; null until onEnable has run.
	 */
	FileConfiguration data;
	File dataFile;
	
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		pm.addPermission(wijPerm);
		pm.addPermission(setSpawn);
		// Writing config.yml creates the plugin's data folder, which the createNewFile call below
		// depends on.
		loadConfig();
		dataFile = new File(getDataFolder(), "data.yml");
		
		if(!dataFile.exists()) {
			data = new YamlConfiguration();
			
			try {
				
				dataFile.createNewFile();
				// Defaults are stored as strings; the world entry is the marker the listener
				// checks before falling back to the world's own spawn.
				data.set("Spawn.world", "You need to configure spawn! /setspawn ingame!");
				data.set("Spawn.x", "1");
				data.set("Spawn.y", "100");
				data.set("Spawn.z", "1");
				data.set("Spawn.yaw", "6.9");
				data.set("Spawn.pitch", "6.9");
				data.save(dataFile);
				
			} catch (IOException e) {
				// On failure data stays an empty in-memory configuration and the plugin keeps
				// running.
				getServer().getLogger().severe(ChatColor.RED + "Could not create data.yml!");
			}
			
		} else {
			data = YamlConfiguration.loadConfiguration(dataFile);
		}
		// Created last so getData already returns loaded data when join events arrive.
		new ListenerClass(this);
	}
	
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("wij")) {
			
			if(sender instanceof Player) {
				Player player = (Player) sender;
				if(player.hasPermission("wij.cmd")) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', info));
				} else {
					String noPerm = getConfig().getString("Messages.no-perm-message");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));
				}
			} else {
				// Non-player senders such as the console get the info line without a permission
				// check.
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', info));
			}
			return true;
		}
		
		
		// Set Spawn 
		if (cmd.getName().equalsIgnoreCase("setspawn") && sender instanceof Player) {
			
			Player player = (Player) sender;
			if(player.hasPermission("wij.setspawn")) {
				
				String playerWorld = player.getWorld().getName();
				// Block coordinates drop the fraction toward lower values, e.g. x 12.7 becomes 12
				// and -0.3 becomes -1.
				int x = player.getLocation().getBlockX();
				int y = player.getLocation().getBlockY();
				int z = player.getLocation().getBlockZ();
				float yaw = player.getLocation().getYaw();
				float pitch = player.getLocation().getPitch();
				
				getData().set("Spawn.world", playerWorld);
				getData().set("Spawn.x", x);
				getData().set("Spawn.y", y);
				getData().set("Spawn.z", z);
				getData().set("Spawn.yaw", yaw);
				getData().set("Spawn.pitch", pitch);
				saveData();
				String setSpawn = getConfig().getString("Messages.set-spawn-message");
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', setSpawn));
			} else {
				String noPerm = getConfig().getString("Messages.no-perm-message");
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));
			}
			return true;
		}
		// Also reached for /setspawn from a non-player; false tells the server the command was not
		// handled.
		return false;
	}
	
	public void loadConfig() {
		this.saveDefaultConfig();
		
	}
	
	public FileConfiguration getData() {
		return data;
	}
	
	public void saveData() {
		try {
			data.save(dataFile);
		} catch (IOException e) {
			// Changes stay in memory and are written by the next successful save.
			Bukkit.getLogger().severe(ChatColor.RED + "Couldn't save data.yml!");
		}
	}
		
	
	
	
}
