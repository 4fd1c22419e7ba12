package selrotia.imagemap;

import java.io.File;

/**
 * User object of a node of the selection tree: a file or folder of the project and its check
 * state.
 */
class FileNode
{
	final File file;

	CheckState state = CheckState.CHECKED;

	FileNode(File file)
	{
		this.file = file;
	}

	File getFile()
	{
		return file;
	}

	@Override
	public String toString()
	{
		return file.getName();
	}
}
