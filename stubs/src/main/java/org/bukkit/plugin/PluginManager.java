// Stand-in for Bukkit's PluginManager: the plug-in's permissions, and its listeners that the
// server hands each event to.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Set<String> permissions = new HashSet<>();
	private final List<Listener> listeners = new ArrayList<>();

	public void addPermission(Permission perm) {
		if (!permissions.add(perm.getName()))
			throw new IllegalArgumentException("Permission " + perm.getName() + " is defined twice");
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

	// Each @EventHandler method that takes the event gets it; what a handler throws is printed
	public void callEvent(Object event) {
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
	}
}
