package core.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends named events to PropertyChangeListeners. An event's new value is often an event map
 * holding the sender under "SOURCE" and the event's name under "ACTION", read back with
 * getSource and getAction.
 */
public class EventSupport
{
	public static final String SOURCE = "SOURCE";
	public static final String ACTION = "ACTION";

	private final PropertyChangeSupport support;

	public EventSupport(Object source)
	{
		support = new PropertyChangeSupport(source);
	}

	public void addListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		addListener(listener);
	}

	public void removeListener(PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(listener);
	}

	/** Calls each listener with a PropertyChangeEvent (name, old value null, value). */
	public void fire(String name, Object value)
	{
		support.firePropertyChange(name, null, value);
	}

	public void firePropertyChange(String name, Object value)
	{
		fire(name, value);
	}

	/** A new event map of source and action; callers may add entries of their own. */
	public static Map<String, Object> createEvent(Object source, String action)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(SOURCE, source);
		map.put(ACTION, action);
		return map;
	}

	public static Map<String, Object> createEventMap(Object source, String action)
	{
		return createEvent(source, action);
	}

	public static Map<String, Object> readProperty(Object source, String action)
	{
		return createEvent(source, action);
	}

	/** The value as an event map; an empty map when it is none. */
	public static Map asMap(Object value)
	{
		return value instanceof Map ? (Map) value : Collections.emptyMap();
	}

	public static Map toMap(Object value)
	{
		return asMap(value);
	}

	public static Object getSource(Map map)
	{
		return map.get(SOURCE);
	}

	public static String getAction(Map map)
	{
		Object action = map.get(ACTION);
		return action != null ? action.toString() : null;
	}

	public static String getName(Map map)
	{
		return getAction(map);
	}
}
