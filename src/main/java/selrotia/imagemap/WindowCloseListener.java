/*
 * When the window starts closing, it sets webExportPanel.stopRequested[0] to true, where code
 * reading that flag can see it.
 */
package selrotia.imagemap;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
	final WebExportPanel webExportPanel;

	WindowCloseListener(WebExportPanel webExportPanel)
	{
		this.webExportPanel = webExportPanel;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		webExportPanel.stopRequested[0] = true;
	}
}
