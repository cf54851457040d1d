/*
 * Reacts to player joins and quits using settings from the plugin's config and the spawn stored in
 * its data file. onJoin runs the first-join broadcast and console commands, then the optional
 * title, teleport and MOTD, then player and console commands, and sets the join message last;
 * onQuit runs console commands and sets the quit message. Titles are built through reflection:
 * sendTitle and sendSubTitle find server-internal classes with getNMSClass and pass the packet to
 * sendPacket. All state is read through the plugin held in pl, so its config and data must be
 * loaded before any event arrives.
 */
package me.pritalix.wij;

import java.lang.reflect.Constructor;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ListenerClass implements Listener  {
	
	private MainClass pl; 
	
	/**
	 * Registering in the constructor means creating an instance is enough to start receiving
	 * events; each further instance would add another handler.
	 */
	public ListenerClass(MainClass plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		pl = plugin;
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onJoin(PlayerJoinEvent e) {
		
		Player player = e.getPlayer();
		
		
		// hasPlayedBefore is false only on a player's first join, so this block runs once per
		// player.
		if(!player.hasPlayedBefore()) {
			// First join
			if(pl.getConfig().getBoolean("Settings.enable-first-join-message")) {
				String firstJoinRaw = pl.getConfig().getString("Messages.first-join-message");
				// Each {player} is replaced with the name before & codes are translated, so
				// "&eWelcome {player}" for a player named Ann becomes a yellow "Welcome Ann".
				String firstJoin = firstJoinRaw.replace("{player}", player.getName());
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', firstJoin));
			}
			// Disp Commands (First Join) by the CONSOLE!
			for(String consoleCmds : pl.getConfig().getStringList("Commands.console-first-join")) {
				consoleCmds = consoleCmds.replace("{player}", player.getName());
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCmds);
			}
		}
		
		
		
		if(pl.getConfig().getBoolean("Settings.enable-titles")) {
			sendTitle(player, pl.getConfig().getString("Messages.title"));
			sendSubTitle(player, pl.getConfig().getString("Messages.subtitle"));
		}
		
		if(pl.getConfig().getBoolean("Settings.spawn")) {
			
			// The data file holds this placeholder world name until /setspawn has been used; in
			// that case the player goes to the spawn point of the world they are already in.
			if(pl.getData().getString("Spawn.world").equalsIgnoreCase("You need to configure spawn! /setspawn ingame!")) {
				
				String w = player.getWorld().getName();
				Location vanilla = Bukkit.getWorld(w).getSpawnLocation();
				player.teleport(vanilla);
				
				
			} else {
				// Player is going to get the full spawn location teleportation!
				String spawnWorld = pl.getData().getString("Spawn.world");
				
				int x = pl.getData().getInt("Spawn.x");
				int y = pl.getData().getInt("Spawn.y");
				int z = pl.getData().getInt("Spawn.z");
				
				float yaw = (float) pl.getData().getDouble("Spawn.yaw");
				float pitch = (float) pl.getData().getDouble("Spawn.pitch");
				
				World world = Bukkit.getWorld(spawnWorld);
				// The coordinates are whole numbers because /setspawn stores block coordinates, so
				// a stored x of 10 places the player at 10.0, the block corner.
				Location loc = new Location(world, x, y, z, yaw, pitch);
				
				player.getLocation().setYaw(loc.getYaw());
				player.getLocation().setPitch(loc.getPitch());
				player.teleport(loc);
				
			}
								
		}
		
		if(pl.getConfig().getBoolean("Settings.enable-motd")) {
			for(String motd : pl.getConfig().getStringList("Messages.motd")) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', motd));
			}
		}
		
		// Disp commands by the PLAYER
		for(String playerCmds : pl.getConfig().getStringList("Commands.player-on-join")) {
			
			// Runs as the player, so the player's own permissions apply; unlike the console lists,
			// {player} is not substituted here.
			Bukkit.dispatchCommand(player, playerCmds);
			
		}
		
		// Disp Commands by the CONSOLE!
		for(String consoleCmds : pl.getConfig().getStringList("Commands.console-on-join")) {
			
			consoleCmds = consoleCmds.replace("{player}", player.getName());
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCmds);
			
		}
		
		// The message is set on the event for the server to deliver; when disabled it is replaced
		// with an empty string.
		if(pl.getConfig().getBoolean("Settings.enable-join-messages")) {
			String join = pl.getConfig().getString("Messages.on-join-message");
			join = join.replace("{player}", player.getName());
			e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', join));
		} else {
			e.setJoinMessage("");
		}
		
	}
	
	@EventHandler(priority = EventPriority.HIGH)
	public void onQuit(PlayerQuitEvent e) {
		Player player = e.getPlayer();
		// Disp commands by the CONSOLE
		for(String consoleCmds : pl.getConfig().getStringList("Commands.console-on-quit")) {
			
			consoleCmds = consoleCmds.replace("{player}", player.getName());
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCmds);
			
		}
		
		if(pl.getConfig().getBoolean("Settings.enable-quit-messages")) {
			String quit = pl.getConfig().getString("Messages.on-quit-message");
			quit = quit.replace("{player}", player.getName());
			e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', quit));
		} else {
			e.setQuitMessage("");
		}
				
	}
	
	// HEAVY REFLECTION CODE BEGINS FROM HERE
		
	private void sendPacket(Player player, Object packet) {
	     try {
	         // getHandle returns the server-internal player, whose playerConnection field offers
	         // sendPacket; a failure anywhere in this chain is printed and the packet is not sent.
	         Object handle = player.getClass().getMethod("getHandle").invoke(player);
	         Object playerConnection = handle.getClass().getField("playerConnection").get(handle);
	         playerConnection.getClass().getMethod("sendPacket", getNMSClass("Packet")).invoke(playerConnection, packet);
	     }
	     catch (Exception e) {
	         e.printStackTrace();
	     }
	 }
	 
	 private Class<?> getNMSClass(String name) {
	     // The fourth dot-separated segment of the server implementation's package name is the
	     // versioned package that internal classes live under. A missing class yields null, which
	     // callers meet as an exception inside their own try blocks.
	     String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
	     try {
	             return Class.forName("net.minecraft.server." + version + "." + name);
	     }
	     catch (ClassNotFoundException e) {
	         e.printStackTrace();
	         return null;
	     }
	 }

	public void sendTitle(Player p, String message) {
		try {
		
		    // The first nested class of the title packet is taken to be its action enum, from
		    // which the TITLE constant is read.
		    Object enumTitle = getNMSClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("TITLE").get(null);
		    // The colour-translated message is wrapped in a JSON text object and parsed into a
		    // chat component by the static method a of the component's first nested class.
		    Object chat = getNMSClass("IChatBaseComponent").getDeclaredClasses()[0].getMethod("a", String.class).invoke(null, "{\"text\":\"" + ChatColor.translateAlternateColorCodes('&', message) + " \"}");
		    Constructor<?> titleConstructor = getNMSClass("PacketPlayOutTitle").getConstructor(getNMSClass("PacketPlayOutTitle").getDeclaredClasses()[0], getNMSClass("IChatBaseComponent"), int.class, int.class, int.class);
		    // The three ints are the fade-in, stay and fade-out times of 20, 40 and 20.
		    Object packet = titleConstructor.newInstance(enumTitle, chat, 20, 40, 20);
		    sendPacket(p, packet);
		
		} catch (Exception e) {
		       e.printStackTrace();
		}

	}

	public void sendSubTitle(Player p, String message) {
		try {
		
		        // Same steps as sendTitle, except that the SUBTITLE action is chosen.
		        Object enumTitle = getNMSClass("PacketPlayOutTitle").getDeclaredClasses()[0].getField("SUBTITLE").get(null);
		        Object chat = getNMSClass("IChatBaseComponent").getDeclaredClasses()[0].getMethod("a", String.class).invoke(null, "{\"text\":\"" + ChatColor.translateAlternateColorCodes('&', message) + " \"}");
		        Constructor<?> titleConstructor = getNMSClass("PacketPlayOutTitle").getConstructor(getNMSClass("PacketPlayOutTitle").getDeclaredClasses()[0], getNMSClass("IChatBaseComponent"), int.class, int.class, int.class);
		        Object packet = titleConstructor.newInstance(enumTitle, chat, 20, 40, 20);
		        sendPacket(p, packet);
		
		} catch (Exception e) {
		        e.printStackTrace();
		}
    }
	
}
