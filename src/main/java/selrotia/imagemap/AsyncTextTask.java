package selrotia.imagemap;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Appends a line to the output of the web server pane, on the event thread.
 */
class AsyncTextTask implements Runnable
{
	final ImageMapWebServerPane webServerPane;
	final String text;

	AsyncTextTask(ImageMapWebServerPane webServerPane, String text)
	{
		this.webServerPane = webServerPane;
		this.text = text;
	}

	@Override
	public void run()
	{
		Document doc = webServerPane.outputPane.getDocument();
		try
		{
			doc.insertString(doc.getLength(), text + "\n", null);
		}
		catch (BadLocationException ex)
		{
			ex.printStackTrace();
		}
	}
}
