/*
 * A popup menu with one item whose click sends the fixed command
 * PROZESSVIEW.PROZESS.ELEMENT_OEFFNEN to the action handler.
 */
package selrotia.turtle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ts.gui.ActionHandler;

import selrotia.SelroTiaMsg;

/**
 * The popup menu of the process view (ProzessViewPane): opens the shown element in its own
 * window.
 */
public class ProzessViewListener extends JPopupMenu implements ActionListener
{
	/**
	 * Stays null until setActionHandler is called; until then clicks do nothing.
	 */
	private ActionHandler handler;

	public ProzessViewListener()
	{
		super();
		JMenuItem item = new JMenuItem(SelroTiaMsg.Instance().Get("&Element_oeffnen"));
		item.setActionCommand("PROZESSVIEW.PROZESS.ELEMENT_OEFFNEN");
		item.addActionListener(this);
		add(item);
	}

	public void setActionHandler(ActionHandler handler)
	{
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (handler != null)
		{
			// No element data is sent: the map is always new and empty.
			handler.handleAction(e.getActionCommand(), new HashMap());
		}
	}
}
