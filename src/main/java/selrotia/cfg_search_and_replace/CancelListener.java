package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The cancel button of the glass pane stops the running search or replace.
 */
class CancelListener implements ActionListener
{
	final CfgSearchReplacePane pane;

	CancelListener(CfgSearchReplacePane pane)
	{
		this.pane = pane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		pane.abortFlag.setAborted(true);
	}
}
