// Stand-in for ftp4j's FTPClient (outside code that no registry serves), with the members the web
// export calls, handed on to commons-net's FTPClient. Data connections are passive; a refused
// command throws an FTPException with the server's reply code.
package it.sauronsoftware.ftp4j;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient
{
	private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

	/** 0 auto, 1 text, 2 binary, as in ftp4j; auto is sent as binary. */
	private int type;

	/**
	 * @return the lines of the server's greeting
	 */
	public String[] connect(String host, int port) throws IOException, FTPException
	{
		client.connect(host, port);
		if (!FTPReply.isPositiveCompletion(client.getReplyCode()))
		{
			FTPException ex = refused();
			client.disconnect();
			throw ex;
		}
		return client.getReplyStrings();
	}

	public void login(String user, String password) throws IOException, FTPException
	{
		if (!client.login(user, password != null ? password : ""))
			throw refused();
		client.enterLocalPassiveMode();
		setType(type);
	}

	public String currentDirectory() throws IOException, FTPException
	{
		String dir = client.printWorkingDirectory();
		if (dir == null)
			throw refused();
		return dir;
	}

	public FTPFile[] list() throws IOException, FTPException
	{
		org.apache.commons.net.ftp.FTPFile[] files = client.listFiles();
		if (!FTPReply.isPositiveCompletion(client.getReplyCode()))
			throw refused();
		FTPFile[] list = new FTPFile[files.length];
		for (int i = 0; i < files.length; i++)
			list[i] = new FTPFile();
		return list;
	}

	public void createDirectory(String dir) throws IOException, FTPException
	{
		if (!client.makeDirectory(dir))
			throw refused();
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type) throws IOException
	{
		this.type = type;
		if (client.isConnected())
			client.setFileType(type == 1 ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
	}

	/**
	 * Stores the stream under the file name, from restartAt on in the file (0: from the start),
	 * skipping streamOffset bytes of the stream first. The listener is not used.
	 */
	public void upload(String fileName, InputStream in, long restartAt, long streamOffset, Object listener) throws IOException, FTPException
	{
		in.skip(streamOffset);
		client.setRestartOffset(restartAt);
		if (!client.storeFile(fileName, in))
			throw refused();
	}

	/**
	 * @param sendQuit whether the server is told to close the session first
	 */
	public void disconnect(boolean sendQuit) throws IOException
	{
		try
		{
			if (sendQuit && client.isConnected())
				client.logout();
		}
		finally
		{
			client.disconnect();
		}
	}

	private FTPException refused()
	{
		return new FTPException(client.getReplyCode(), client.getReplyString());
	}
}
