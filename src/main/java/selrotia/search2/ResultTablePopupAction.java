package selrotia.search2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The popup entry "Markierte Elemente oeffnen" of the result table.
 */
class ResultTablePopupAction extends AbstractAction
{
	final KeywordResultTable table;

	ResultTablePopupAction(KeywordResultTable table)
	{
		this.table = table;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if ("MARKIERTE_ELEMENTE_OEFFNEN".equals(e.getActionCommand()))
		{
			table.openMarkedElements(null);
		}
	}
}
