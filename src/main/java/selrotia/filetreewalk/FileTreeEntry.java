package selrotia.filetreewalk;

import java.io.File;

/**
 * An entry of a project file tree: a folder or a file.
 */
public interface FileTreeEntry
{
	File getFile();
}
