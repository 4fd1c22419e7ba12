package ts.gui.jconfigure;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import core.util.TsProperties;
import core.util.ValueListener;

/**
 * Editor of settings defined in definition files (UTF-8), one setting a line:
 * <pre>
 * KEY=TYPE;DEFAULT;LABEL[;CHOICE1|CHOICE2|...]
 * </pre>
 * TYPE is CHECK (value true/false), COMBO (value: index of the choice), TEXT, or PANEL (an empty
 * panel the program fills). Labels and choices starting with '~' or '&amp;' are message keys. Lines
 * starting with '#' or ';' are skipped. The settings are shown in one titled group for each
 * GROUP of keys of the form PREFIX_GROUP.NAME.
 */
public class ConfigEditor extends JPanel
{
	private final Map<String, ConfigItem> items = new LinkedHashMap<String, ConfigItem>();
	private ValueListener messages;

	/** Combo box setting; its value is the index of the choice. */
	static final class ComboItem extends JComboBox<String> implements ConfigItem
	{
		ComboItem(String[] choices)
		{
			super(choices);
		}

		@Override
		public String getConfigValue()
		{
			return String.valueOf(getSelectedIndex());
		}

		@Override
		public void setConfigValue(String value)
		{
			try
			{
				int i = Integer.parseInt(value.trim());
				if (i >= 0 && i < getItemCount())
					setSelectedIndex(i);
			}
			catch (RuntimeException e)
			{
				// not an index: selection stays
			}
		}
	}

	/** Text setting. */
	static final class TextItem extends JTextField implements ConfigItem
	{
		TextItem()
		{
			super(8);
		}

		@Override
		public String getConfigValue()
		{
			return getText();
		}

		@Override
		public void setConfigValue(String value)
		{
			setText(value);
		}
	}

	public ConfigEditor()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
	 * Reads definitions: each item is made and put into items by key.
	 *
	 * @return the default values by key
	 */
	public static TsProperties loadDefinition(InputStream in, Map items)
	{
		return new ConfigEditor().read(in, items);
	}

	private TsProperties read(InputStream in, Map target)
	{
		TsProperties defaults = new TsProperties();
		if (in == null)
			return defaults;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = r.readLine()) != null)
			{
				line = line.trim();
				int eq = line.indexOf('=');
				if (line.isEmpty() || line.startsWith("#") || line.startsWith(";") || eq < 1)
					continue;
				String key = line.substring(0, eq).trim();
				String[] f = (line.substring(eq + 1) + ";;;").split(";", -1);
				ConfigItem item = createItem(f[0].trim().toUpperCase(), translate(f[2].trim()), f[3].trim());
				if (f[1].trim().length() > 0)
				{
					defaults.setString(key, f[1].trim());
					item.setConfigValue(f[1].trim());
				}
				target.put(key, item);
			}
		}
		catch (IOException e)
		{
			System.out.println("ConfigEditor.loadDefinition: " + e);
		}
		return defaults;
	}

	private ConfigItem createItem(String type, String label, String choices)
	{
		if (type.equals("CHECK"))
			return new ConfigCheckBox(label);
		if (type.equals("PANEL"))
			return new ConfigPanelItem();
		if (type.equals("COMBO"))
		{
			String[] c = choices.split("\\|");
			for (int i = 0; i < c.length; i++)
				c[i] = translate(c[i].trim());
			ComboItem combo = new ComboItem(c);
			combo.setToolTipText(label);
			return combo;
		}
		TextItem text = new TextItem();
		text.setToolTipText(label);
		return text;
	}

	/** The text of a message key (starting with '~' or '&amp;'); without one, its last part. */
	protected String translate(String text)
	{
		if (!text.startsWith("~") && !text.startsWith("&"))
			return text;
		String s = messages != null ? messages.Get(text) : null;
		if (s != null && !s.equals(text))
			return s;
		return text.substring(text.lastIndexOf('.') + 1).replace('_', ' ').replace("~", "").replace("&", "");
	}

	/** Builds the editor from the definition resources, texts from messages. */
	public void build(ValueListener messages, String[] resources)
	{
		this.messages = messages;
		items.clear();
		removeAll();
		Map<String, ConfigItem> read = new LinkedHashMap<String, ConfigItem>();
		for (int i = 0; resources != null && i < resources.length; i++)
			read(getClass().getResourceAsStream(resources[i]), read);
		Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
		for (String key : read.keySet())
		{
			String group = key.substring(key.indexOf('_') + 1);
			group = group.indexOf('.') > 0 ? group.substring(0, group.indexOf('.')) : "";
			groups.computeIfAbsent(group, g -> new ArrayList<String>()).add(key);
		}
		for (Map.Entry<String, List<String>> g : groups.entrySet())
		{
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createTitledBorder(translate("~configure." + g.getKey())));
			int row = 0;
			for (String key : g.getValue())
			{
				ConfigItem item = read.get(key);
				items.put(key, item);
				GridBagConstraints c = new GridBagConstraints();
				c.gridy = row++;
				c.insets = new Insets(1, 2, 1, 2);
				c.anchor = GridBagConstraints.WEST;
				c.weightx = 1.0;
				if (item instanceof ComboItem || item instanceof TextItem)
				{
					c.weightx = 0.0;
					panel.add(new JLabel(((JComponent) item).getToolTipText() + ":"), c);
					c.gridx = 1;
					c.weightx = 1.0;
				}
				else
				{
					c.gridwidth = 2;
					c.fill = GridBagConstraints.HORIZONTAL;
				}
				panel.add((Component) item, c);
			}
			panel.setMaximumSize(new Dimension(Integer.MAX_VALUE, panel.getPreferredSize().height));
			add(panel);
		}
		add(Box.createVerticalGlue());
	}

	/** The items by key. */
	public Map getItems()
	{
		return items;
	}

	/** The values by key (items without a value are left out). */
	public Map exportData()
	{
		Map data = new LinkedHashMap();
		for (Map.Entry<String, ConfigItem> e : items.entrySet())
			if (e.getValue().getConfigValue() != null)
				data.put(e.getKey(), e.getValue().getConfigValue());
		return data;
	}

	/** Sets the items of the keys given. */
	public boolean importData(Map data)
	{
		if (data == null)
			return false;
		for (Map.Entry<String, ConfigItem> e : items.entrySet())
			if (data.get(e.getKey()) != null)
				e.getValue().setConfigValue(data.get(e.getKey()).toString());
		return true;
	}

	/** The values as key=value lines. */
	public String getConfigText()
	{
		StringBuilder sb = new StringBuilder();
		for (Object o : exportData().entrySet())
		{
			Map.Entry e = (Map.Entry) o;
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		return sb.toString();
	}

	/** The first item, to get the focus when the editor is shown. */
	public Component getFocusComponent()
	{
		return items.isEmpty() ? null : (Component) items.values().iterator().next();
	}
}
