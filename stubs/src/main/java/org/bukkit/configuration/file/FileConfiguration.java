// Stand-in for Bukkit's FileConfiguration: values under dotted paths, saved as YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {

	Map<String, Object> root = new LinkedHashMap<>();

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map<?, ?> map ? map.get(key) : null;
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> map = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
			map = (Map<String, Object>) map.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		// Here null is stored as a value, while Bukkit's set removes the path instead.
		map.put(keys[keys.length - 1], value);
	}

	public String getString(String path) { Object v = get(path); return v == null ? null : v.toString(); }
	public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
	public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
	public List<String> getStringList(String path) { return get(path) instanceof List<?> l ? l.stream().map(String::valueOf).toList() : List.of(); }

	/**
	 * This does not create missing parent folders, as Bukkit's save does.
	 */
	public void save(File file) throws IOException { Files.writeString(file.toPath(), new Yaml().dumpAsMap(root)); }
}
