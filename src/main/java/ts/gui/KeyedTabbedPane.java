package ts.gui;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane whose tabs are also known by key: putTab names a tab's pane, putTabIndex its index.
 */
public class KeyedTabbedPane extends JTabbedPane
{
	private final Map<String, Component> panes = new LinkedHashMap<String, Component>();
	private final Map<String, Integer> indexes = new LinkedHashMap<String, Integer>();

	public void putTab(String key, Component pane)
	{
		panes.put(key, pane);
	}

	public void putTabIndex(String key, int index)
	{
		indexes.put(key, Integer.valueOf(index));
	}

	/** The key of the selected tab, null when it has none. */
	public String getSelectedKey()
	{
		for (Map.Entry<String, Integer> e : indexes.entrySet())
			if (e.getValue().intValue() == getSelectedIndex())
				return e.getKey();
		return null;
	}

	/** The pane put under the selected tab's key, else the selected component. */
	public Component getSelectedPane()
	{
		String key = getSelectedKey();
		return key != null && panes.containsKey(key) ? panes.get(key) : getSelectedComponent();
	}

	/** Empty space of the given width around the content of each tab. */
	public void setTabPadding(int padding)
	{
		for (int i = 0; i < getTabCount(); i++)
		{
			Component c = getComponentAt(i);
			if (c instanceof JComponent)
				((JComponent) c).setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(padding, padding, padding, padding), ((JComponent) c).getBorder()));
		}
	}
}
