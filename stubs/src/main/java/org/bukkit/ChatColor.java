// Stand-in for Bukkit's chat colours: the § codes that the game's chat shows.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	RED('c');

	private final char code;

	ChatColor(char code) { this.code = code; }

	public String toString() { return "§" + code; }

	// The alternate character before a colour or format code becomes §
	public static String translateAlternateColorCodes(char alt, String text) {
		return Pattern.compile(Pattern.quote("" + alt) + "([0-9a-fk-orA-FK-OR])").matcher(text).replaceAll(m -> "§" + m.group(1).toLowerCase());
	}
}
