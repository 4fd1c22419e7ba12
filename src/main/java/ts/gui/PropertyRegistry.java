/*
 * Keeps settings panels by id in one shared registry.
 */
package ts.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import core.util.PropertyHolder;

/**
 * Settings panels (PropertyHolder) by id.
 */
public final class PropertyRegistry
{
	private static final PropertyRegistry INSTANCE = new PropertyRegistry();

	/**
	 * The linked map keeps panels in registration order.
	 */
	private final Map<String, PropertyHolder> panels = new LinkedHashMap<String, PropertyHolder>();

	public static PropertyRegistry Instance()
	{
		return INSTANCE;
	}

	/**
	 * A second panel under the same id replaces the first.
	 */
	public void register(String id, PropertyHolder panel)
	{
		panels.put(id, panel);
	}
}
