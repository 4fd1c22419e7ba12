package selrotia.imagemap;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import ts.gui.SwingInvoker;

/**
 * Opens the base URL of the web server pane in the browser of the browser pane: the system
 * browser (index 0; xdg-open where Java cannot browse), or the program of the path (index 1).
 */
class BrowserOpenListener implements ActionListener
{
	final ImageMapWebServerPane webServerPane;

	BrowserOpenListener(ImageMapServerControlPane controlPane, ImageMapWebServerPane webServerPane)
	{
		this.webServerPane = webServerPane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String url = webServerPane.urlField.getText().trim();
		ImageMapBrowserPane browserPane = webServerPane.browserPane;
		String program = browserPane != null && browserPane.browserGroup.getSelectedIndex() == 1 ? browserPane.pathField.getText().trim() : "";
		try
		{
			if (program.length() > 0)
				new ProcessBuilder(program, url).start();
			else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
			else
				new ProcessBuilder("xdg-open", url).start();
			SwingInvoker.invokeLater(new AsyncTextTask(webServerPane, "Browser: " + url));
		}
		catch (Exception ex)
		{
			SwingInvoker.invokeLater(new AsyncTextTask(webServerPane, "ERR: Browser: " + url + ": " + ex));
		}
	}
}
