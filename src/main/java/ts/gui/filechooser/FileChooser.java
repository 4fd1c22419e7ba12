package ts.gui.filechooser;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

import core.util.TsProperties;

/**
 * The program's file dialog, built on JFileChooser: it keeps its parent, filters and result, and
 * with a settings key it starts where the last approved choice under that key was made.
 */
public class FileChooser
{
	/** Folder of the last approved choice per settings key, for this session. */
	private static final Map<String, File> lastDirectories = new HashMap<>();

	private final JFileChooser chooser = new JFileChooser();
	private final List<ExtensionFilter> filters = new ArrayList<>();
	private boolean filtersEnabled = true;
	private Component parent;
	private String settingsKey;
	private int result = JFileChooser.CANCEL_OPTION;
	private boolean changed;

	/**
	 * @param showFileTree
	 *            asks for a tree of folders; the Swing chooser shows a list
	 */
	public FileChooser(boolean showFileTree)
	{
	}

	public JFileChooser getChooser()
	{
		return chooser;
	}

	/**
	 * Subclasses read their settings here; the base chooser has none.
	 */
	public void applyProperties(TsProperties p)
	{
	}

	public void setParentComponent(Component parent)
	{
		this.parent = parent;
	}

	public void setParent(Component parent)
	{
		setParentComponent(parent);
	}

	public void setDialogTitle(String title)
	{
		chooser.setDialogTitle(title);
	}

	public void setTitle(String title)
	{
		setDialogTitle(title);
	}

	public void setApproveButtonText(String text)
	{
		chooser.setApproveButtonText(text);
	}

	/**
	 * JFileChooser.OPEN_DIALOG (0) or SAVE_DIALOG (1).
	 */
	public void setDialogType(int type)
	{
		chooser.setDialogType(type);
	}

	/**
	 * JFileChooser.FILES_ONLY (0), DIRECTORIES_ONLY (1) or FILES_AND_DIRECTORIES (2).
	 */
	public void setFileSelectionMode(int mode)
	{
		chooser.setFileSelectionMode(mode);
	}

	public void setSelectionMode(int mode)
	{
		setFileSelectionMode(mode);
	}

	public void setMode(int mode)
	{
		setFileSelectionMode(mode);
	}

	public void setMultiSelectionEnabled(boolean enabled)
	{
		chooser.setMultiSelectionEnabled(enabled);
	}

	public void setHelpId(String helpId)
	{
		chooser.putClientProperty("HELPID", helpId);
	}

	/**
	 * The dialog starts in the folder of the last choice approved under the same key.
	 */
	public void setSettingsKey(String key)
	{
		settingsKey = key;
		File dir = (key != null) ? lastDirectories.get(key) : null;
		if (dir != null)
		{
			chooser.setCurrentDirectory(dir);
		}
	}

	public void addFileFilter(ExtensionFilter filter)
	{
		if (filter != null)
		{
			filters.add(filter);
		}
	}

	public void addFilter(ExtensionFilter filter)
	{
		addFileFilter(filter);
	}

	/**
	 * Whether the added filters are offered; without them the dialog shows all files.
	 */
	public void setFileFilterEnabled(boolean enabled)
	{
		filtersEnabled = enabled;
	}

	/**
	 * Whether "All files" is offered beside the added filters.
	 */
	public void setAllFilesOption(boolean allFiles)
	{
		chooser.setAcceptAllFileFilterUsed(allFiles);
	}

	/**
	 * Puts the added filters into the dialog; the first one is selected.
	 */
	public void applyFileFilters()
	{
		chooser.resetChoosableFileFilters();
		if (!filtersEnabled)
		{
			chooser.setAcceptAllFileFilterUsed(true);
			return;
		}
		for (ExtensionFilter filter : filters)
		{
			chooser.addChoosableFileFilter(filter);
		}
		if (!filters.isEmpty())
		{
			chooser.setFileFilter(filters.get(0));
		}
	}

	public String getCurrentDirectory()
	{
		File dir = chooser.getCurrentDirectory();
		return (dir != null) ? dir.getPath() : null;
	}

	public String getDefaultDirectory()
	{
		return chooser.getFileSystemView().getDefaultDirectory().getPath();
	}

	/**
	 * A null or empty path changes nothing.
	 */
	public void setCurrentDirectory(String path)
	{
		if (path != null && path.length() > 0)
		{
			chooser.setCurrentDirectory(new File(path));
		}
	}

	public void setCurrentDir(String path)
	{
		setCurrentDirectory(path);
	}

	public void setDirectory(String path)
	{
		setCurrentDirectory(path);
	}

	public void setSelectedFile(File file)
	{
		chooser.setSelectedFile(file);
	}

	/**
	 * Preselects a file by name: a relative name in the current folder, an absolute path with its
	 * folder. An empty name clears the selection.
	 */
	public void setSelectedFileName(String name)
	{
		if (name == null || name.length() == 0)
		{
			chooser.setSelectedFile(null);
			return;
		}
		File file = new File(name);
		chooser.setSelectedFile(file.isAbsolute() ? file : new File(chooser.getCurrentDirectory(), name));
	}

	public void setFileName(String name)
	{
		setSelectedFileName(name);
	}

	public void setPreselectedName(String name)
	{
		setSelectedFileName(name);
	}

	/**
	 * Puts the filters in place; showDialog does this itself.
	 */
	public void createDialog()
	{
		applyFileFilters();
	}

	/**
	 * Shows the modal dialog over the parent; afterwards isApproved, getSelectedPath and hasChanged
	 * tell the result.
	 */
	public void showDialog()
	{
		createDialog();
		File before = chooser.getCurrentDirectory();
		result = chooser.showDialog(parent, null);
		changed = before != null && !before.equals(chooser.getCurrentDirectory());
		if (isApproved() && settingsKey != null)
		{
			lastDirectories.put(settingsKey, chooser.getCurrentDirectory());
		}
	}

	public void showOpenDialog()
	{
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		showDialog();
	}

	public boolean isApproved()
	{
		return result == JFileChooser.APPROVE_OPTION;
	}

	public boolean isCancelled()
	{
		return !isApproved();
	}

	/**
	 * Whether the user moved to another folder during the last dialog.
	 */
	public boolean hasChanged()
	{
		return changed;
	}

	public String getSelectedPath()
	{
		return getSelectedPath(null);
	}

	/**
	 * Path of the chosen file, the first one when several are chosen, or defaultPath when the
	 * dialog was cancelled or nothing was chosen.
	 */
	public String getSelectedPath(String defaultPath)
	{
		File file = chooser.getSelectedFile();
		File[] files = chooser.getSelectedFiles();
		if (chooser.isMultiSelectionEnabled() && files != null && files.length > 0)
		{
			file = files[0];
		}
		return (isApproved() && file != null) ? file.getPath() : defaultPath;
	}
}
