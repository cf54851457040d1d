// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public final class Bukkit {

	private static CraftServer server;

	public static void setServer(CraftServer running) { server = running; }
	public static CraftServer getServer() { return server; }
	public static Logger getLogger() { return server.getLogger(); }
	public static CommandSender getConsoleSender() { return server; }
	public static void broadcastMessage(String message) { server.print("broadcast", message); }
	/**
	 * This is always true here, while Bukkit gives false for an unknown command.
	 */
	public static boolean dispatchCommand(CommandSender sender, String line) { return server.dispatchCommand(sender, line); }
	public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }
}
