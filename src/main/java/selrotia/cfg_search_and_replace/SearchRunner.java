package selrotia.cfg_search_and_replace;

/**
 * Runs a search of the pane with the text of its search field; the glass pane shows meanwhile.
 */
class SearchRunner implements Runnable
{
	final CfgSearchReplacePane pane;

	SearchRunner(CfgSearchReplacePane pane)
	{
		this.pane = pane;
	}

	@Override
	public void run()
	{
		pane.glassPane.setGlassShown(true);
		try
		{
			pane.resultHolder.model.filter = pane.inputPanel.filterInput.getText().trim();
			pane.applySearch(pane.inputPanel.searchField.getText());
		}
		finally
		{
			pane.glassPane.setGlassShown(false);
		}
	}
}
