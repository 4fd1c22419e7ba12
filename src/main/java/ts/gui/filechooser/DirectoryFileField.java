package ts.gui.filechooser;

import javax.swing.JTextField;

import ts.gui.Messages;

/**
 * A directory and a file name in it (see PathChooserPane); without a file label the label is
 * "Dateiname".
 */
public class DirectoryFileField extends PathChooserPane
{
	public final JTextField directoryField = textField;
	public final JTextField fileNameField = nameField;

	public DirectoryFileField(String dirLabel, String dirToolTip, String fileLabel, String fileToolTip, boolean browseDir, boolean browseFile)
	{
		super(dirLabel, dirToolTip, fileLabel != null ? fileLabel : Messages.getInstance().Get("&Dateiname"), fileToolTip,
				browseDir, browseFile);
	}

	public String getFileName()
	{
		return getNameText();
	}
}
