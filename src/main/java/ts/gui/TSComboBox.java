package ts.gui;

import java.util.Vector;

/**
 * The program's combo box; see ExtendedComboBox.
 */
public class TSComboBox extends ExtendedComboBox
{
	public TSComboBox(Object[] items)
	{
		super(items);
	}

	public TSComboBox(Vector<?> items)
	{
		super(items);
	}
}
