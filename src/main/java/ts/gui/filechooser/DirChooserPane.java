package ts.gui.filechooser;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * A directory and, with a second label, a sub-directory in it (see PathChooserPane).
 */
public class DirChooserPane extends PathChooserPane
{
	public final JTextField dirField = textField;
	public final JTextField pathField = textField;
	public final JButton dirButton = browseButton;
	/** Null without a sub-directory label. */
	public final JTextField subDirField = nameField;

	public DirChooserPane(String dirLabel, String dirToolTip, String subDirLabel, String subDirToolTip, boolean browseDir, boolean browseSubDir)
	{
		super(dirLabel, dirToolTip, subDirLabel, subDirToolTip, browseDir, browseSubDir);
	}

	public String getDir()
	{
		return getDirectory();
	}

	public String getSubDirectory()
	{
		return getNameText();
	}
}
