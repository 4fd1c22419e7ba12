package selrotia.searchresources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import selrotia.SelroTiaMsg;

/**
 * The window of the project search ("Suchen..."): the keyword search and the apply panel. It stays
 * open beside the main window.
 */
public class SearchDialog
{
	final SearchKeywordsPane pane = new SearchKeywordsPane();

	/** Gets APPLY from the apply panel: the keyword search. */
	final ActionListener applyListener = pane;

	JDialog dialog;

	public void showDialog(Component parent)
	{
		if (dialog == null)
		{
			dialog = new JDialog(parent != null ? SwingUtilities.getWindowAncestor(parent) : null,
				SelroTiaMsg.Instance().Get("&Suchen"), Dialog.ModalityType.MODELESS);
			dialog.getContentPane().add(pane, BorderLayout.CENTER);
			dialog.getContentPane().add(new ApplyPanel(this, pane), BorderLayout.SOUTH);
			dialog.setSize(720, 460);
			dialog.setLocationRelativeTo(parent);
		}
		dialog.setVisible(true);
	}
}
