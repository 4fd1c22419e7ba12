package ts.gui.combobox;

/**
 * Builds the auto-completion demo frame on the event dispatch thread.
 */
class AutoCompleteDemoRunner implements Runnable
{
	@Override
	public void run()
	{
		AutoCompleteDocument.runDemo();
	}
}
