package selrotia.search2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double click on a result row opens the selected processes.
 */
class ResultTableMouseListener extends MouseAdapter
{
	final KeywordResultTable table;

	ResultTableMouseListener(KeywordResultTable table)
	{
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && table.rowAtPoint(e.getPoint()) > -1)
		{
			table.openMarkedElements(null);
		}
	}
}
