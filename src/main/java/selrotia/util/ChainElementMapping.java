package selrotia.util;

/**
 * One element of a process chain to be replaced: the absolute path of the element's file in the
 * project and that of the file taking its place.
 */
public class ChainElementMapping
{
	public String oldPath;
	public String newPath;
}
