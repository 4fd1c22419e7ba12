package selrotia.imagemap;

import javax.swing.JPanel;

/**
 * A tab of the web export dialog (local folder or FTP): the selection of the files to export and
 * the history with the execute button. The subclasses build both.
 */
abstract class ExportPane extends JPanel
{
	ImageMapOptionsPane optionsPane;

	ImageMapHistoryPane historyPane;
}
