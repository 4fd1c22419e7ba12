package selrotia.imagemap;

import javax.swing.JPanel;

/**
 * Details of the web server; the web server pane has a field of this type and shows none yet.
 */
class ImageMapDetailsPane extends JPanel
{
}
