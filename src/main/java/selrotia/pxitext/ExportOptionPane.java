/*
 * Option pane for the export dialog that refuses OK until the export settings pass validation. On
 * OK, setValue runs the ExportPane's validateAndCollect with checks on and the option pane as
 * parent of its messages. A null result drops the value, so the dialog stays open; other values
 * close it normally.
 */
package selrotia.pxitext;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import ts.gui.DialogOptionPane;
import core.util.NumberUtil;

class ExportOptionPane extends DialogOptionPane
{
	final ExportPane		pxExportPane;

	////////////////////////////////////////////////////////////////////////////////
	ExportOptionPane( ExportPane pxExportPane, Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue)
	{
		super( message, messageType, optionType, icon, options, initialValue);

		this.pxExportPane = pxExportPane;
	}

	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Keeps the dialog open when OK is chosen but the input does not validate.
	 */
	@Override
	public void setValue( Object value)
	{
		int ret = NumberUtil.convertTo_int( value, -1);
		if( JOptionPane.OK_OPTION == ret && pxExportPane.validateAndCollect( true, pxExportPane.optionPane) == null) {
			return;
		}
		super.setValue( value);
	}
}
