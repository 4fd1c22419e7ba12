package ts.gui;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import ts.gui.combobox.AutoCompleteDocument;

/**
 * Combo box that can complete typed text from its items: with auto-complete on, an editable box
 * gets an AutoCompleteDocument, also when it is made editable later.
 */
public class ExtendedComboBox extends JComboBox
{
	private boolean autoComplete;

	public ExtendedComboBox()
	{
		super();
	}

	public ExtendedComboBox(ComboBoxModel model)
	{
		super(model);
	}

	public ExtendedComboBox(Object[] items)
	{
		super(items);
	}

	public ExtendedComboBox(Vector<?> items)
	{
		super(items);
	}

	public void setAutoComplete(boolean autoComplete)
	{
		this.autoComplete = autoComplete;
		if (autoComplete)
		{
			AutoCompleteDocument.install(this);
		}
	}

	@Override
	public void setEditable(boolean editable)
	{
		super.setEditable(editable);
		if (autoComplete)
		{
			AutoCompleteDocument.install(this);
		}
	}
}
