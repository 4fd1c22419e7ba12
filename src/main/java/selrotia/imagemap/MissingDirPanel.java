/*
 * Shows a three-line message: a notice that the target directory does not exist, that directory's
 * path with converted file separators, and a question asking whether to create it. It keeps a
 * reference to the owning WebExportPanel.
 */
package selrotia.imagemap;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ts.gui.ComponentUtil;
import core.util.File_Util;

import selrotia.SelroTiaMsg;

class MissingDirPanel extends JPanel
{
	final WebExportPanel webExportPanel;

	MissingDirPanel(WebExportPanel webExportPanel, String dirPath)
	{
		super(new BorderLayout(1, 2));
		this.webExportPanel = webExportPanel;

		JComponent pane = null;

		pane = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Zielverzeichnis_existiert_nicht"), null);
		add(pane, BorderLayout.NORTH);

		pane = ComponentUtil.createLabel(File_Util.Instance().convertFileSeparator(dirPath, true), null);
		add(pane, BorderLayout.CENTER);

		pane = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Zielverzeichnis_erstellen_?"), null);
		add(pane, BorderLayout.SOUTH);
	}
}
