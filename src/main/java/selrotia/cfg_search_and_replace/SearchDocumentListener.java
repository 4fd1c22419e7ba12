package selrotia.cfg_search_and_replace;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A change of the search or replace text makes the preview old: a replace asks for a new one.
 */
class SearchDocumentListener implements DocumentListener
{
	final CfgSearchReplacePane pane;

	SearchDocumentListener(CfgSearchReplacePane pane)
	{
		this.pane = pane;
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		pane.resultsReady = false;
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		pane.resultsReady = false;
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
	}
}
