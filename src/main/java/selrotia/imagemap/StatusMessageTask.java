/*
 * A runnable is built for each history line and runs on the event thread. It appends the message
 * and a newline at the end of the history document, with a color chosen by its level.
 */
package selrotia.imagemap;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Appends one line to the export history on the event thread: warnings in orange, errors in red.
 */
class StatusMessageTask implements Runnable
{
	final WebExportPanel panel;
	final String message;
	final LogLevel level;

	StatusMessageTask(WebExportPanel panel, String message, LogLevel level)
	{
		this.panel = panel;
		this.message = message;
		this.level = level;
	}

	@Override
	public void run()
	{
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		// MSG keeps the empty attribute set and so the default color.
		if (level == LogLevel.ERR)
			StyleConstants.setForeground(attributes, Color.RED);
		else if (level == LogLevel.WARN)
			StyleConstants.setForeground(attributes, Color.ORANGE.darker());
		Document doc = panel.historyPane.historyPane.getDocument();
		try
		{
			doc.insertString(doc.getLength(), message + "\n", attributes);
		}
		catch (BadLocationException ex)
		{
			// The line is dropped; the error is only printed.
			ex.printStackTrace();
		}
	}
}
