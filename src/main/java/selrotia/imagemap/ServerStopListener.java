/*
 * Stops the shared server at once with delay 0 and clears the static field so that a new start is
 * possible. It then logs the stop and tells the pane WSQUIT. When no server runs, nothing happens.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import ts.gui.SwingInvoker;

/**
 * Stops the built-in web server (see ServerStartListener); the pane's status shows WSQUIT.
 */
class ServerStopListener implements ActionListener
{
	final ImageMapWebServerPane webServerPane;

	ServerStopListener(ImageMapServerControlPane controlPane, ImageMapWebServerPane webServerPane)
	{
		this.webServerPane = webServerPane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (ServerStartListener.server == null)
			return;
		ServerStartListener.server.stop(0);
		ServerStartListener.server = null;
		SwingInvoker.invokeLater(new AsyncTextTask(webServerPane, "Web-Server gestoppt"));
		webServerPane.propertyChange(new PropertyChangeEvent(this, "WSQUIT", null, null));
	}
}
