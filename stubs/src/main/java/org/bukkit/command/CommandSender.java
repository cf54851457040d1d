// Stand-in for Bukkit's CommandSender: a player or the console, whose messages the server prints.
package org.bukkit.command;

import org.bukkit.Bukkit;

public interface CommandSender {

	String getName();
	boolean hasPermission(String name);

	default void sendMessage(String message) { Bukkit.getServer().print(getName(), message); }
}
