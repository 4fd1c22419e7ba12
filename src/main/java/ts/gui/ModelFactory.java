/*
 * Builds combo box models that list the given array's items in order.
 */
package ts.gui;

import javax.swing.DefaultComboBoxModel;

/**
 * Models for Swing components.
 */
public final class ModelFactory
{
	private ModelFactory()
	{
	}

	public static <T> DefaultComboBoxModel<T> createComboModel(T[] items)
	{
		return new DefaultComboBoxModel<T>(items);
	}
}
