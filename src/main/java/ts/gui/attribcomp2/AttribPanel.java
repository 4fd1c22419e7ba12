package ts.gui.attribcomp2;

import java.util.Map;

/**
 * A form built from a layout text, see AttribComponent.
 */
public class AttribPanel extends AttribComponent
{
	public boolean loadLayout(String layout)
	{
		return build(layout);
	}

	public void setEditable(boolean editable)
	{
		setEditMode(editable);
	}

	public void applyValues(Map values)
	{
		setValues(values);
	}
}
