/*
 * Copies the whole text of the web server pane's output component to the clipboard; the text is
 * read from webServerPane.outputPane when the button fires.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import core.util.ClipboardUtil;

/**
 * Copies the output of the web server to the clipboard.
 */
class OutputCopyListener implements ActionListener
{
	final ImageMapWebServerPane webServerPane;

	OutputCopyListener(ImageMapOutputPane outputPane, ImageMapWebServerPane webServerPane)
	{
		this.webServerPane = webServerPane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		ClipboardUtil.Instance().setText(webServerPane.outputPane.getText());
	}
}
