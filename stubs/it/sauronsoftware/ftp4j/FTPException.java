// Stand-in for ftp4j's FTPException (outside code that no registry serves): a refused FTP command
// with the server's reply code, e.g. 550 when a directory cannot be made.
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception
{
	private final int code;

	public FTPException(int code, String message)
	{
		super(message != null ? message.trim() : "FTP error " + code);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
