/*
 * Loads a saved file selection into the options pane. The pane's shared chooser is opened as an
 * open dialog, and the chosen file's trimmed text replaces the current selection.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

import core.util.IOUtil;

/**
 * Loads a selection of the files to export from a text file (see OptionsSaveListener).
 */
class OptionsLoadListener implements ActionListener
{
	final ImageMapOptionsPane optionsPane;

	OptionsLoadListener(ImageMapOptionsPane optionsPane)
	{
		this.optionsPane = optionsPane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		optionsPane.openFileChooser();
		optionsPane.fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
		optionsPane.fileChooser.showDialog();
		String path = optionsPane.fileChooser.getSelectedPath();
		// The selection stays as it is when no path was chosen or readFile gives null.
		String selection = path != null ? IOUtil.Instance().readFile(path, null, 0) : null;
		if (selection != null)
			optionsPane.setFileSelection(selection.trim(), null);
	}
}
