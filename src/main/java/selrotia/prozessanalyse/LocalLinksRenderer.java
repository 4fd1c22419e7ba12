package selrotia.prozessanalyse;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

import selrotia.SelroTiaMsg;

/**
 * Check box of the column LOCAL_LINKS: whether the element refers to local files.
 */
class LocalLinksRenderer extends BooleanRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
	{
		JComponent c = (JComponent)super.getTableCellRendererComponent(table, value, selected, focus, row, col);
		c.setToolTipText(SelroTiaMsg.Instance().Get("&Lokale_Dateiverweise"));
		return c;
	}
}
