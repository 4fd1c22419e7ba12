package selrotia.util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane whose tabs carry a key and an element, e.g. the category of a catalog tab and the
 * graph element it edits.
 */
public class SelroTiaTabbedPane extends JTabbedPane
{
	private final List<String> keys = new ArrayList<>();
	private final Map<String, Object> elements = new HashMap<>();

	/**
	 * Adds a tab at the end, known by key.
	 */
	public void addTab(String key, String title, Component tab, Object element)
	{
		addTab(title, tab);
		keys.add(key);
		elements.put(key, element);
	}

	/**
	 * The key of the tab at the index; null for an index without tab.
	 */
	public String getKeyAt(int index)
	{
		return index >= 0 && index < keys.size() ? keys.get(index) : null;
	}

	/**
	 * The element of the tab with the key; null for an unknown key.
	 */
	public Object getElement(String key)
	{
		return elements.get(key);
	}
}
