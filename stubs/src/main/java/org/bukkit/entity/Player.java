// Stand-in for Bukkit's Player: an online player of the stand-in server. It is its own server
// handle and connection, so the titles that the plug-in sends by reflection reach it.
package org.bukkit.entity;

import net.minecraft.server.v1_8_R3.Packet;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	public final Player playerConnection = this;
	private final String name;
	private final boolean playedBefore;
	private Location location;

	public Player(String name, boolean playedBefore, Location location) {
		this.name = name;
		this.playedBefore = playedBefore;
		this.location = location;
	}

	public String getName() { return name; }
	public boolean hasPlayedBefore() { return playedBefore; }
	public World getWorld() { return location.getWorld(); }
	public Location getLocation() { return location; }
	public Player getHandle() { return this; }

	// Operators hold every permission, as Bukkit's default for the plug-in's permissions is
	public boolean hasPermission(String permission) { return Bukkit.getServer().ops.contains(name); }

	public void teleport(Location to) {
		location = to;
		Bukkit.getServer().print(name, "teleport " + to);
	}

	public void sendPacket(Packet packet) { Bukkit.getServer().print(name, packet.toString()); }
}
