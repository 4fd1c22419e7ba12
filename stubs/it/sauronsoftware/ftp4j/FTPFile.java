// Stand-in for ftp4j's FTPFile (outside code that no registry serves): one entry of a directory
// listing; the program counts the entries only.
package it.sauronsoftware.ftp4j;

public class FTPFile
{
}
