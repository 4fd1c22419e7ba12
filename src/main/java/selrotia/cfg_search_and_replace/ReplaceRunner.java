/*
 * Calls the pane's saveChanges once per ReplaceDialog, in array order, with the same search
 * settings each time, while the glass pane is shown.
 */
package selrotia.cfg_search_and_replace;

/**
 * Runs a confirmed replace of the pane; the glass pane shows meanwhile.
 */
class ReplaceRunner implements Runnable
{
	final CfgSearchReplacePane pane;

	final ReplaceDialog[] tasks;

	final boolean fileMode;

	final String searchMode;

	final String matchStr;

	final boolean ignoreMatchCase;

	final boolean allowRegEx;

	final String replace;

	ReplaceRunner(CfgSearchReplacePane pane, ReplaceDialog[] tasks, boolean fileMode, String searchMode, String matchStr,
		boolean ignoreMatchCase, boolean allowRegEx, String replace)
	{
		this.pane = pane;
		this.tasks = tasks;
		this.fileMode = fileMode;
		this.searchMode = searchMode;
		this.matchStr = matchStr;
		this.ignoreMatchCase = ignoreMatchCase;
		this.allowRegEx = allowRegEx;
		this.replace = replace;
	}

	@Override
	public void run()
	{
		pane.glassPane.setGlassShown(true);
		try
		{
			// An empty tasks array saves nothing but still shows and hides the glass pane.
			for (ReplaceDialog task : tasks)
			{
				// The argument order differs from the constructor's: replace comes before the two
				// flags, and searchMode goes last.
				pane.saveChanges(task, fileMode, matchStr, replace, ignoreMatchCase, allowRegEx, searchMode);
			}
		}
		finally
		{
			// This sits in finally so the glass pane is hidden even when a save throws.
			pane.glassPane.setGlassShown(false);
		}
	}
}
