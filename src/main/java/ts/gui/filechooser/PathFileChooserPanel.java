package ts.gui.filechooser;

import java.io.File;

import javax.swing.JTextField;

import ts.gui.Messages;
import ts.gui.window.MessageBoxes;

/**
 * A directory and a file name in it (see PathChooserPane), given their defaults by
 * setDefaultValues when made.
 */
public class PathFileChooserPanel extends PathChooserPane
{
	public final JTextField dirField = textField;
	public final JTextField filenameField = nameField;

	public PathFileChooserPanel(String dirLabel, String dirToolTip, String fileLabel, String fileToolTip, boolean browseDir, boolean browseFile)
	{
		super(dirLabel, dirToolTip, fileLabel != null ? fileLabel : Messages.getInstance().Get("&Dateiname"), fileToolTip,
				browseDir, browseFile);
		setDefaultValues();
	}

	/** Fills in the default directory and name; none here. */
	public void setDefaultValues()
	{
	}

	public String getDirName()
	{
		return getDirectory();
	}

	public String getFilename()
	{
		return getNameText();
	}

	/** The file of the name in the directory. */
	public String getSelectedFilename()
	{
		return new File(getDirName(), getFilename()).getPath();
	}

	/**
	 * True when the directory is valid and the name is a plain, non-empty file name; else an error
	 * is shown.
	 */
	public boolean checkInput()
	{
		if (!verify())
			return false;
		String name = getFilename();
		if (name.length() > 0 && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && isValidPath(name))
			return true;
		MessageBoxes.showError(this, Messages.getInstance().Get("&Dateiname_ungueltig"), "'" + name + "'");
		return false;
	}
}
