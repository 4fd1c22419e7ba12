// Stand-in for ftp4j's FTPFile (outside code that no registry serves): one entry of a directory
// listing.
package it.sauronsoftware.ftp4j;

public class FTPFile
{
	final String name;

	FTPFile(String name)
	{
		this.name = name;
	}
}
