/*
 * Overrides the size hints so layouts give the box the constructor's width, while the height still
 * comes from the superclass.
 */
package ts.gui;

import java.awt.Dimension;
import java.util.Vector;

/**
 * Combo box with a fixed width in pixels, whatever its items.
 */
public class FixedWidthComboBox extends ExtendedComboBox
{
	private final int width;

	public FixedWidthComboBox(Vector<?> items, int width)
	{
		super(items);
		this.width = width;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		size.width = width;
		return size;
	}

	@Override
	public Dimension getMinimumSize()
	{
		// Minimum equals preferred, so a layout cannot squeeze the box narrower than width.
		return getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize()
	{
		Dimension size = super.getMaximumSize();
		size.width = width;
		return size;
	}
}
