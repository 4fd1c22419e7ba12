package ts.gui.filechooser;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageBoxes;

/**
 * Panel to enter a directory (first row: label, field, browse button "...") and, when a second
 * label is given, a name in it (second row). The layout is a table layout of three columns, so
 * callers can add rows. The other panes of this package are this panel under their callers'
 * names.
 */
public class PathChooserPane extends JPanel
{
	/** Directory the browse buttons start in, the last one stored. */
	private static String lastDirectory;

	public final JTextField textField = new JTextField(20);
	/** Browse button of the first row, null without one. */
	public final JButton browseButton;
	/** Field of the second row, null without one. */
	public final JTextField nameField;

	/**
	 * @param browseDir whether the first row has a browse button (for a directory)
	 * @param browseName whether the second row has one (for a file)
	 */
	public PathChooserPane(String label, String toolTip, String nameLabel, String nameToolTip, boolean browseDir, boolean browseName)
	{
		TableLayout layout = new TableLayout();
		layout.setSizes(new double[] {TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}, null);
		layout.setGap(4);
		setLayout(layout);
		browseButton = addRow(label, toolTip, textField, browseDir, JFileChooser.DIRECTORIES_ONLY);
		nameField = nameLabel != null ? new JTextField(20) : null;
		if (nameField != null)
			addRow(nameLabel, nameToolTip, nameField, browseName, JFileChooser.FILES_ONLY);
	}

	private JButton addRow(String label, String toolTip, JTextField field, boolean browse, int mode)
	{
		int row = TableLayout.addRow(this, TableLayout.PREFERRED) - 1;
		JLabel l = new JLabel(label != null ? label + ":" : "");
		l.setToolTipText(toolTip);
		field.setToolTipText(toolTip);
		TableLayout.addComponent(this, 0, row, "L C", l);
		TableLayout.addComponent(this, 1, row, null, field);
		if (!browse)
			return null;
		JButton b = new JButton("...");
		b.setToolTipText(toolTip);
		b.addActionListener(e -> browse(field, mode));
		TableLayout.addComponent(this, 2, row, null, b);
		return b;
	}

	private void browse(JTextField field, int mode)
	{
		String start = getDirectory().length() > 0 ? getDirectory() : lastDirectory;
		JFileChooser chooser = new JFileChooser(start);
		chooser.setFileSelectionMode(mode);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File f = chooser.getSelectedFile();
		field.setText(mode == JFileChooser.DIRECTORIES_ONLY ? f.getPath() : f.getName());
	}

	public void setPathEditable(boolean editable)
	{
		textField.setEditable(editable);
		if (browseButton != null)
			browseButton.setEnabled(editable);
	}

	/** The directory entered, trimmed. */
	public String getDirectory()
	{
		return textField.getText().trim();
	}

	/** The name entered in the second row, null without one. */
	protected String getNameText()
	{
		return nameField != null ? nameField.getText().trim() : null;
	}

	/** Keeps the directory entered as the start of the next browsing. */
	public void storeHistory()
	{
		lastDirectory = getDirectory();
	}

	/** True when a directory is entered and is a valid path; else an error is shown. */
	public boolean verify()
	{
		String dir = getDirectory();
		if (dir.length() > 0 && isValidPath(dir))
			return true;
		MessageBoxes.showDirectoryError(this, dir);
		return false;
	}

	static boolean isValidPath(String path)
	{
		try
		{
			Paths.get(path);
			return true;
		}
		catch (InvalidPathException e)
		{
			return false;
		}
	}
}
