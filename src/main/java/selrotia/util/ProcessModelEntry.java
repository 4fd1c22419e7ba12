package selrotia.util;

import java.io.File;

import selrotia.RefPath;

/**
 * An element of a process model and the file written for it by an export; ref.extra2 names the
 * element's type folder ("PROZESSE/" or "PROZESSKETTEN/").
 */
public class ProcessModelEntry
{
	public RefPath ref;
	public File file;
}
