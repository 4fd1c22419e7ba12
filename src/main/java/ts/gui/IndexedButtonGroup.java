package ts.gui;

import javax.swing.ButtonGroup;

/**
 * Button group whose selection is read and set by the index of the button, in the order the
 * buttons were added.
 */
public class IndexedButtonGroup extends ButtonGroup
{
	/**
	 * @return index of the selected button, -1 when none is selected
	 */
	public int getSelectedIndex()
	{
		for (int i = 0; i < buttons.size(); i++)
		{
			if (buttons.get(i).isSelected())
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Selects the button at the index; an index out of range changes nothing.
	 */
	public void setSelectedIndex(int index)
	{
		if (index >= 0 && index < buttons.size())
		{
			buttons.get(index).setSelected(true);
		}
	}
}
