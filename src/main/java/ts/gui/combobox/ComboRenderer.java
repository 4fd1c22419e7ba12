package ts.gui.combobox;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer of combo boxes that shows the full text of an item as its tool tip, for items
 * wider than the box.
 */
public class ComboRenderer extends DefaultListCellRenderer
{
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		String text = (value != null) ? value.toString() : null;
		setToolTipText((text != null && text.length() > 0) ? text : null);
		return this;
	}
}
