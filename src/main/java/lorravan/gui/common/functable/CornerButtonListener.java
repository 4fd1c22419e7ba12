package lorravan.gui.common.functable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The corner button ("+") of a function table: appends a row to the table and selects it.
 */
public class CornerButtonListener implements ActionListener
{
	private final FunctionTable table;

	/**
	 * @param button the corner button whose clicks come here
	 * @param table the table it extends
	 */
	public CornerButtonListener(JButton button, FunctionTable table)
	{
		this.table = table;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (!table.isModifiable())
			return;
		TableUtil.finishEditing(table);
		AppServices.RowHandler rows = AppServices.getInstance().getRowHandler();
		rows.appendRows(table, 1, true);
		rows.selectRow(table, table.getRowCount() - 1, true);
		table.requestFocusInWindow();
	}
}
