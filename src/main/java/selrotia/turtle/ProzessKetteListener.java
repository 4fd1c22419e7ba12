package selrotia.turtle;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ts.gui.ActionHandler;

import selrotia.SelroTiaMsg;

/**
 * The popup menu of the chain table (ChainTableReader): open the element under the mouse, edit
 * the chain, widen or narrow the columns. The commands go to the action handler with the row of
 * the element (TYPE, DIAG).
 */
public class ProzessKetteListener extends JPopupMenu implements ActionListener
{
	private ActionHandler handler;
	private JMenuItem openItem;
	/** The row of the element the menu was opened on; null for none. */
	private Map element;

	public void init()
	{
		openItem = addItem("&Element_oeffnen", "PROZESSKETTE.PROZESS.ELEMENT_OEFFNEN");
		addItem("&Prozesskette_bearbeiten", "PROZESSKETTE.BEARBEITEN");
		addSeparator();
		addItem("&Spaltenbreite_vergroessern", "PROZESSKETTE.COLWIDTH.PLUS");
		addItem("&Spaltenbreite_verkleinern", "PROZESSKETTE.COLWIDTH.MINUS");
	}

	private JMenuItem addItem(String textKey, String command)
	{
		JMenuItem item = new JMenuItem(SelroTiaMsg.Instance().Get(textKey));
		item.setActionCommand(command);
		item.addActionListener(this);
		add(item);
		return item;
	}

	public void setActionHandler(ActionHandler handler)
	{
		this.handler = handler;
	}

	/**
	 * Shows the menu for the element of the row; without one the element cannot be opened.
	 */
	public void showFor(Component invoker, int x, int y, Map row)
	{
		element = row;
		if (openItem != null)
		{
			openItem.setEnabled(row != null);
		}
		show(invoker, x, y);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (handler != null)
		{
			handler.handleAction(e.getActionCommand(), element != null ? new HashMap(element) : new HashMap());
		}
	}
}
