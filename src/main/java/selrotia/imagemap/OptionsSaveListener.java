package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import ts.gui.window.MessageBoxes;
import core.util.IOUtil;

/**
 * Saves the selection of the files to export to a text file (.txt added when the name has no
 * extension).
 */
class OptionsSaveListener implements ActionListener
{
	final ImageMapOptionsPane optionsPane;

	OptionsSaveListener(ImageMapOptionsPane optionsPane)
	{
		this.optionsPane = optionsPane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		optionsPane.openFileChooser();
		optionsPane.fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		optionsPane.fileChooser.showDialog();
		String path = optionsPane.fileChooser.getSelectedPath();
		if (path == null)
			return;
		if (!new File(path).getName().contains("."))
			path += ".txt";
		if (!IOUtil.Instance().writeTextFile(optionsPane.getFileSelection(null), path, null, 0))
			MessageBoxes.showError(optionsPane, path);
	}
}
