// Stand-in for the 1.8.8 server's title packet: an action, a text and three timings in ticks.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutTitle implements Packet {

	public enum EnumTitleAction { TITLE, SUBTITLE }

	private final String shown;

	public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
		shown = action + " " + text.getText() + " (" + fadeIn + "/" + stay + "/" + fadeOut + " ticks)";
	}

	public String toString() { return shown; }
}
