package selrotia.imagemap;

import ts.gui.filechooser.PathChooserPane;

/**
 * The document root of the web server pane: the folder that the built-in web server serves.
 */
class DocumentRootChooser extends PathChooserPane
{
	DocumentRootChooser(ImageMapWebServerPane webServerPane, String label, String toolTip, String nameLabel, String nameToolTip, boolean browseDir,
			boolean browseName)
	{
		super(label, toolTip, nameLabel, nameToolTip, browseDir, browseName);
	}
}
