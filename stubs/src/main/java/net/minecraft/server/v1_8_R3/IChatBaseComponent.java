// Stand-in for the 1.8.8 server's chat component: a text, made from chat JSON by its serializer.
package net.minecraft.server.v1_8_R3;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class IChatBaseComponent {

	private final String text;

	IChatBaseComponent(String text) { this.text = text; }

	public String getText() { return text; }

	public static class ChatSerializer {
		// Reads {"text": ...}: SnakeYAML reads JSON
		public static IChatBaseComponent a(String json) { return new IChatBaseComponent(new Yaml().<Map<String, String>>load(json).get("text")); }
	}
}
