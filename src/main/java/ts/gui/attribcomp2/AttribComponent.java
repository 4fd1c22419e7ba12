package ts.gui.attribcomp2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * A form built from a layout text, one cell a line:
 * <pre>
 * NAME=TYPE;label
 * </pre>
 * TYPE is TEXT (text field), AREA (text area), CHECK (check box), BUTTON, LABEL, or another word for
 * a cell that a subclass makes in createComponent (else a label). TEXT and AREA have the label
 * left of them (above them without auto layout); the other cells take the whole row. Lines
 * starting with ';' or '#' and [sections] are skipped. The values of the cells are read and set by
 * name.
 */
public class AttribComponent
{
	private static final class Cell
	{
		String type;
		String label;
	}

	private final Map<String, Cell> cells = new LinkedHashMap<String, Cell>();
	private final Map<String, Component> components = new HashMap<String, Component>();
	private final JPanel panel = new JPanel(new GridBagLayout());
	private JComponent component;
	private boolean scrollable;
	private boolean autoLayout = true;
	private boolean editable = true;

	/** Builds the form from the layout text; false when the text has no cell. */
	public boolean build(String layout)
	{
		cells.clear();
		components.clear();
		panel.removeAll();
		component = null;
		if (layout == null)
			return false;
		for (String line : layout.split("\\r?\\n"))
		{
			line = line.trim();
			int eq = line.indexOf('=');
			if (line.isEmpty() || line.startsWith(";") || line.startsWith("#") || line.startsWith("[") || eq < 1)
				continue;
			String[] parts = line.substring(eq + 1).split(";", 2);
			Cell cell = new Cell();
			cell.type = parts[0].trim().toUpperCase();
			cell.label = parts.length > 1 ? parts[1].trim() : "";
			cells.put(line.substring(0, eq).trim(), cell);
		}
		if (cells.isEmpty())
			return false;
		int row = 0;
		for (Map.Entry<String, Cell> e : cells.entrySet())
		{
			Cell cell = e.getValue();
			boolean field = cell.type.equals("TEXT") || cell.type.equals("AREA");
			if (field && !cell.label.isEmpty())
			{
				GridBagConstraints c = constraints(0, row, 1, false);
				c.weightx = 0.0;
				panel.add(new JLabel(cell.label + ":"), c);
				if (!autoLayout)
					row++;
			}
			int col = field && autoLayout ? 1 : 0;
			Object o = createComponent(e.getKey(), row, col);
			if (o instanceof Component)
			{
				components.put(e.getKey(), (Component) o);
				panel.add((Component) o, constraints(col, row, col == 0 ? 2 : 1, cell.type.equals("AREA")));
			}
			row++;
		}
		GridBagConstraints filler = constraints(0, row, 2, true);
		filler.weighty = 0.0001;
		panel.add(new JPanel(), filler);
		setEditMode(editable);
		component = scrollable ? new JScrollPane(panel) : panel;
		return true;
	}

	private static GridBagConstraints constraints(int col, int row, int width, boolean grow)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = col;
		c.gridy = row;
		c.gridwidth = width;
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		c.fill = grow ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = grow ? 1.0 : 0.0;
		return c;
	}

	public boolean load(String layout)
	{
		return build(layout);
	}

	public boolean loadIni(String layout)
	{
		return build(layout);
	}

	/**
	 * Makes the component of a cell (by its type); subclasses make their own cells here.
	 *
	 * @return the component, or null for none
	 */
	public Object createComponent(String name, int row, int col)
	{
		Cell cell = cells.get(name);
		String type = cell != null ? cell.type : "";
		String label = cell != null ? cell.label : "";
		if (type.equals("TEXT"))
			return new JTextField(20);
		if (type.equals("AREA"))
			return new JTextArea(5, 30);
		if (type.equals("CHECK"))
			return new JCheckBox(label);
		if (type.equals("BUTTON"))
			return createButton(name, row, col);
		return new JLabel(label);
	}

	/** A button with the cell's label. */
	public AbstractButton createButton(String name, int row, int col)
	{
		Cell cell = cells.get(name);
		return new JButton(cell != null ? cell.label : name);
	}

	/** The form, in a scroll pane when scrollable; null before a successful build. */
	public JComponent getComponent()
	{
		return component;
	}

	public boolean isScrollable()
	{
		return scrollable;
	}

	/** Whether the form is put into a scroll pane (before build). */
	public void setScrollable(boolean scrollable)
	{
		this.scrollable = scrollable;
	}

	/** Labels left of their fields (true) or above them (before build). */
	public void setAutoLayout(boolean autoLayout)
	{
		this.autoLayout = autoLayout;
	}

	/** Whether the text cells can be edited. */
	public void setEditMode(boolean editable)
	{
		this.editable = editable;
		for (Component c : components.values())
			if (c instanceof JTextComponent)
				((JTextComponent) c).setEditable(editable);
	}

	public AbstractButton getButton(String name)
	{
		Component c = components.get(name);
		return c instanceof AbstractButton ? (AbstractButton) c : null;
	}

	public JTextComponent getTextComponent(String name)
	{
		Component c = components.get(name);
		return c instanceof JTextComponent ? (JTextComponent) c : null;
	}

	public boolean getBoolean(String name, boolean defaultValue)
	{
		AbstractButton b = getButton(name);
		return b instanceof JToggleButton ? b.isSelected() : defaultValue;
	}

	/**
	 * The values by cell name: texts of text cells and labels, Boolean of check boxes.
	 *
	 * @param withLabels whether label cells are included
	 * @param emptyIfNull whether a missing text is given as ""
	 */
	public Map getValues(boolean withLabels, boolean emptyIfNull)
	{
		Map values = new HashMap();
		for (Map.Entry<String, Component> e : components.entrySet())
		{
			Component c = e.getValue();
			Object v = null;
			if (c instanceof JTextComponent)
				v = ((JTextComponent) c).getText();
			else if (c instanceof JToggleButton)
				v = Boolean.valueOf(((JToggleButton) c).isSelected());
			else if (c instanceof JLabel && withLabels)
				v = ((JLabel) c).getText();
			else
				continue;
			values.put(e.getKey(), v == null && emptyIfNull ? "" : v);
		}
		return values;
	}

	public void setValue(String name, Object value)
	{
		Component c = components.get(name);
		String text = value != null ? value.toString() : "";
		if (c instanceof JTextComponent)
			((JTextComponent) c).setText(text);
		else if (c instanceof JToggleButton)
			((JToggleButton) c).setSelected(Boolean.parseBoolean(text));
		else if (c instanceof JLabel)
			((JLabel) c).setText(text);
	}

	public void setValues(Map values)
	{
		if (values != null)
			for (Object key : values.keySet())
				setValue(String.valueOf(key), values.get(key));
	}

	/** Sets the font of the form's components of that class (of their children too if recursive). */
	public void setComponentFont(Class type, Font font, boolean recursive)
	{
		List<Component> list = new ArrayList<Component>();
		collect(panel, recursive, list);
		for (Component c : list)
			if (type == null || type.isInstance(c))
				c.setFont(font);
	}

	private static void collect(Container parent, boolean recursive, List<Component> list)
	{
		for (Component c : parent.getComponents())
		{
			list.add(c);
			if (recursive && c instanceof Container)
				collect((Container) c, true, list);
		}
	}

	public void setFontFor(Class type, Font font, boolean recursive)
	{
		setComponentFont(type, font, recursive);
	}
}
