package selrotia.searchresources;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import ts.gui.ComponentUtil;
import ts.gui.Messages;

/**
 * The buttons of a search dialog: search (APPLY to the dialog's pane, with applySource as the
 * event's source) and close.
 */
class ApplyPanel extends JPanel
{
	final Object applySource;

	ApplyPanel(SearchDialog dialog, Object applySource)
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		this.applySource = applySource;
		JButton apply = ComponentUtil.createButton(Messages.getInstance().Get("&Suchen"), null, "/ts/gui/images/Find.gif");
		apply.addActionListener(new ApplyListener(dialog, this));
		add(apply);
		JButton close = ComponentUtil.createButton(Messages.getInstance().Get("&Close"), null, null);
		close.addActionListener(e -> dialog.dialog.setVisible(false));
		add(close);
	}
}
