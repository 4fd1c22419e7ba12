package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The apply button of the dialog replaces the listed matches.
 */
class ApplyListener implements ActionListener
{
	final CfgSearchReplacePane pane;

	ApplyListener(CfgSearchReplacePane pane)
	{
		this.pane = pane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		pane.runReplace();
	}
}
