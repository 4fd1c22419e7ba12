package ts.gui.filechooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for files with one of the given extensions (case ignored); folders are
 * always shown.
 */
public class ExtensionFilter extends FileFilter
{
	private final String[] extensions;
	private final String description;

	/**
	 * @param extensions
	 *            e.g. {"eyt"}, without the dot
	 */
	public ExtensionFilter(String[] extensions, String description)
	{
		this.extensions = extensions;
		StringBuilder text = new StringBuilder(description != null ? description : "").append(" (");
		for (int i = 0; i < extensions.length; i++)
		{
			text.append(i > 0 ? ", " : "").append("*.").append(extensions[i]);
		}
		this.description = text.append(')').toString();
	}

	@Override
	public boolean accept(File file)
	{
		if (file.isDirectory())
		{
			return true;
		}
		String name = file.getName().toLowerCase();
		for (String ext : extensions)
		{
			if (name.endsWith("." + ext.toLowerCase()))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription()
	{
		return description;
	}
}
