package selrotia.explore;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import ts.gui.TSGuiUtil;
import ts.gui.OptionPaneTexts;
import ts.gui.Messages;
import ts.gui.ComponentUtil;
import ts.gui.window.MessageBoxes;
import ts.gui.filechooser.FileChooser;
import ts.gui.tablelayout2.TableLayout;
import core.util.File_Util;
import core.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;

public class CopyDialogPanel extends JPanel implements ActionListener
{

	//
	//*****************************************************************************************************
	//
	// M E M B E R
	//
	//*****************************************************************************************************
	private JTextField nameField;
	private JTextField pathField;
	private JTextField newNameField;
	private JTextField newPathField;
	private AbstractButton browseButton;

	private FileChooser fileChooser;

	private int pathMode;

	private static CopyDialogPanel instance;

	//
	//*****************************************************************************************************
	//
	// C O N S T R U C T O R
	//
	//*****************************************************************************************************


	/**
	 * Constructor.
	 */
	public CopyDialogPanel()
	{
		// The panel starts with no layout manager. The constructor builds nothing; showDialog
		// calls buildUi once, on first use.
		super(null);
	}


	/**
	 * Build the ui.
	 */
	final void buildUi()
	{
		setLayout(null);

		TableLayout tlayout = new TableLayout();

		// init columns
		double[] columnSize = new double[3];
		columnSize[0] = -2.0; // Label
		columnSize[1] = -1.0; // Field
		columnSize[2] = -2.0; // Browse button column

		// init rows
		double[] rowSize = new double[5];
		rowSize[0] = -2.0; // Alter Name
		rowSize[1] = -2.0; // Alter Pfad
		rowSize[2] = -2.0; // Separator
		rowSize[3] = -2.0; // Neuer Name
		rowSize[4] = -2.0; // Neuer Pfad

		tlayout.setHGap(4); // Gap between the columns
		tlayout.setVGap(6); // Gap between the rows
		tlayout.setColumnsAndRows(columnSize, rowSize); // set column- and rowinfos
		setLayout(tlayout);

		JLabel label;
		int nColumns = 25;

		// Alter name
		// ==========

		// Label
		label = new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Alter_Name") + ":");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		TableLayout.addComponent(this, 0, 0, null, label);

		// Field
		nameField = ComponentUtil.createTextField(false, nColumns, SelroTiaMsg.Instance().Get("&Alter_Name"));
		TableLayout.addComponent(this, 1, 0, null, nameField);

		// Alter Pfad
		// ==========

		// Label
		label = new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Alter_Pfad") + ":");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		TableLayout.addComponent(this, 0, 1, null, label);

		// Field
		pathField = ComponentUtil.createTextField(false, nColumns, SelroTiaMsg.Instance().Get("&Alter_Pfad"));
		TableLayout.addComponent(this, 1, 1, null, pathField);

		// Separator
		TableLayout.addComponent(this, 0, 2, null, Box.createRigidArea(new Dimension(1, 2)));

		// Neu Name
		// ========

		// Label
		label = new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Neuer_Name") + ":");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		TableLayout.addComponent(this, 0, 3, null, label);

		// Field
		newNameField = ComponentUtil.createTextField(true, nColumns, SelroTiaMsg.Instance().Get("&Neuer_Name"));
		newNameField.addHierarchyListener(new HierarchyListener()
		{
			public void hierarchyChanged(HierarchyEvent e)
			{
				// This fires on every hierarchy event whose text mentions SHOWING. Each time the
				// shared panel is displayed, the prefilled new name is selected and focused so
				// typing replaces it.
				if ((e != null) && e.paramString().indexOf("SHOWING") != -1)
				{
					newNameField.selectAll();
					newNameField.requestFocus();
				}
			}
		});

		TableLayout.addComponent(this, 1, 3, null, newNameField);

		// Neu Pfad
		// ========

		// Label
		label = new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Neuer_Pfad") + ":");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		TableLayout.addComponent(this, 0, 4, null, label);

		// Field
		newPathField = ComponentUtil.createTextField(false, nColumns, SelroTiaMsg.Instance().Get("&Neuer_Pfad"));

		TableLayout.addComponent(this, 1, 4, null, newPathField);

		// Choose button
		final JButton chooseBtn = ComponentUtil.createButton("...", Messages.getInstance().Get("&Auswahl"), null);
		ComponentUtil.setMargin(chooseBtn, 0, 4, 0, 4);

		chooseBtn.setActionCommand("CHOOSE");
		chooseBtn.addActionListener(this);
		browseButton = chooseBtn;

		TableLayout.addComponent(this, 2, 4, null, browseButton);

		// Set same font
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		// This runs last so the TEXTFIELD.FONT setting reaches every component added above,
		// including the labels and the browse button.
		TSGuiUtil.setFontRecursive(this, JComponent.class, font, true);
	}

	//
	//*****************************************************************************************************
	//
	// L I S T E N E R - M E T H O D E N
	//
	//*****************************************************************************************************

	/**
	 * Method override.
	 * <p>
	 * 
	 * @param e
	 *            The action event.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e == null)
		{
			return;
		}

		String cmd = e.getActionCommand();

		if (cmd == null)
		{
			return;
		}

		if (cmd.equals("CHOOSE"))
		{
			if (fileChooser == null)
			{
				fileChooser = new FileChooser(true);
				fileChooser.setParent(this);
				final String title = Messages.getInstance().Get("&Verzeichnis_auswaehlen");
				fileChooser.setTitle(title);
				fileChooser.setSelectionMode(1);
			}

			String curPath = StringUtil.toString(newPathField.getText(), true, "");
			// An empty new path is browsed as ".", which is then resolved to an absolute path for
			// pathMode.
			if ("".equals(curPath))
			{
				curPath = ".";
			}

			curPath = SelroTiaUtil.convertRelativePathToAbsPath(curPath, pathMode, curPath);

			// The chooser is created once and kept, so its title and selection mode are set only
			// on the first browse.
			fileChooser.setCurrentDirectory(curPath);

			fileChooser.showOpenDialog();
			// A cancelled chooser leaves newPathField unchanged.
			if (fileChooser.isCancelled())
			{
				// Cancelled
				return;
			}

			String newPathAbs = StringUtil.toString(fileChooser.getSelectedPath((String) null), true, "");
			File_Util fu = File_Util.Instance();
			if (!fu.isValidDirectory(newPathAbs, true))
			{
				MessageBoxes.showError(this, new String[]
				{ Messages.getInstance().Get("&Invalid_Directory") + ":", newPathAbs, });
				return;
			}

			String newPathRel = SelroTiaUtil.convertAbsPathToRelativePath(newPathAbs, pathMode, newPathAbs);

			newPathRel = StringUtil.toString(newPathRel, true, "");
			// A result of "." is the root itself. It is stored as empty, the same convention
			// showDialog uses for the original path.
			if (".".equals(newPathRel))
			{
				newPathRel = "";
			}

			// A result that is still absolute could not be made relative to the root for pathMode.
			// The error lists the chosen path and that root, and the field keeps its old value.
			if (File_Util.Instance().isAbsolutePath(newPathRel))
			{

				MessageBoxes.showError(this, new String[]
				{ newPathAbs, Messages.getInstance().Get("&Verzeichnisbaum") + ":", SelroTiaUtil.getRootPath(pathMode, "") });
				return;
			}

			newPathField.setText(newPathRel);
		}
	}

	/**
	 * Show the copy dialog using the specified parent component. The 'name' and
	 * 'path' arguments are the original name and path values. The 'pathMode'
	 * argument must be set to match the path values, and this is used to
	 * convert absolute paths to relative paths before showing the dialog.
	 * 
	 * @param parent
	 *            The parent component.
	 * @param title
	 *            The dialog title.
	 * @param name
	 *            The original name.
	 * @param path
	 *            The original path.
	 * @param pathMode
	 *            The path mode to use.
	 * @return true for OK selected, or false for Cancel selected.
	 */
	public static boolean showDialog(final Component parent, String title, String name, String path, int pathMode)
	{
		boolean ret = false;

		// One static panel serves every call. Fields and pathMode are overwritten on each call,
		// and getNewName/getNewPath read whatever the last dialog left.
		if (instance == null)
		{
			instance = new CopyDialogPanel();
			instance.buildUi();
		}

		if (title == null)
		{
			title = "";
		}

		// Calculate relative path
		String pathRel = path;

		// Only absolute paths are converted; a relative path is shown as given.
		if (File_Util.Instance().isAbsolutePath(path))
		{
			pathRel = SelroTiaUtil.convertAbsPathToRelativePath(path, pathMode, path);
		}

		if (".".equals(pathRel))
		{
			pathRel = "";
		}

		// Fill dialog
		instance.nameField.setText(name);
		instance.pathField.setText(pathRel);

		instance.newNameField.setText(name);
		instance.newPathField.setText(pathRel);

		// The browse action uses the stored pathMode to convert between relative and absolute
		// paths.
		instance.pathMode = pathMode;

		// Show dialog
		int result;

		String optionsArray[] =
		{ "yes", "no" };

		// Custom button texts are reset before and after showing so the OK/Cancel labels do not
		// carry over to other option panes.
		OptionPaneTexts.reset();
		OptionPaneTexts.setButtonText(optionsArray[0], Messages.getInstance().Get("&Ok"));
		OptionPaneTexts.setButtonText(optionsArray[1], Messages.getInstance().Get("&Cancel"));

		final HierarchyListener hListener = OptionPaneTexts.addButtonTextListener(instance);

		result = JOptionPane.showConfirmDialog(parent, instance, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null);

		OptionPaneTexts.reset();
		// The listener must be removed because the panel is reused. Otherwise every call would add
		// another one.
		instance.removeHierarchyListener(hListener);

		switch (result)
		{
		// Any result other than OK_OPTION, including closing the window, returns false.
		case JOptionPane.OK_OPTION:
		{
			ret = true;
			break;
		}

		case JOptionPane.CANCEL_OPTION:
		{
			ret = false;
		}
		}

		return ret;
	}

	/**
	 * Return the new name entered on the dialog. Returns an empty string if the
	 * dialog has never been shown.
	 * 
	 * @return The new name.
	 */
	public static String getNewName()
	{
		String newName = "";

		if (instance == null)
		{
			return newName;
		}

		// The name is passed through StringUtil.toString, while getNewPath returns the field text
		// as is.
		newName = StringUtil.toString(instance.newNameField.getText(), true, "");

		return newName;
	}

	/**
	 * Return the new path entered on the dialog. Returns an empty string if the
	 * dialog has never been shown. The path may be relative.
	 * 
	 * @return The new path.
	 */
	public static String getNewPath()
	{
		String newPath = "";

		if (instance == null)
		{
			return newPath;
		}

		newPath = instance.newPathField.getText();

		return newPath;
	}

}
