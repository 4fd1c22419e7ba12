package ts.gui;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * A group of controls switched on and off by a check box (the header): its members are enabled
 * only while the section is active.
 */
public class PropertySection
{
	public final JCheckBox header = new JCheckBox();
	public final List<Component> members = new ArrayList<Component>();

	public PropertySection()
	{
		header.addActionListener(e -> enableMembers());
	}

	public boolean isActive()
	{
		return header.isSelected();
	}

	public void setActive(boolean active)
	{
		header.setSelected(active);
		enableMembers();
	}

	private void enableMembers()
	{
		for (Component c : members)
			c.setEnabled(header.isSelected());
	}
}
