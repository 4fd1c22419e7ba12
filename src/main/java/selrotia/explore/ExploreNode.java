package selrotia.explore;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

import core.util.StringUtil;

import selrotia.filetreewalk.FileTreeEntry;

/**
 * Node of the project file tree: a folder, which allows children, or a file, which does not. It
 * shows the file name without ".eyt".
 */
public class ExploreNode extends DefaultMutableTreeNode implements FileTreeEntry
{
	public ExploreNode(File file, boolean isDirectory)
	{
		super(file, isDirectory);
	}

	@Override
	public File getFile()
	{
		return (File) getUserObject();
	}

	@Override
	public String toString()
	{
		String name = getFile().getName();
		return getAllowsChildren() ? name : StringUtil.stripTrailingString(name, ".eyt", true);
	}
}
