package ts.gui;

import javax.swing.JCheckBox;

/**
 * A PropertySection whose check box is called selector.
 */
public class SelectableGroup extends PropertySection
{
	public final JCheckBox selector = header;

	public boolean isSelected()
	{
		return isActive();
	}

	public void setSelected(boolean selected)
	{
		setActive(selected);
	}
}
