package core.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Drains a stream of a child process in its own thread, so the process cannot stall on a full
 * pipe. Each line is written as prefix + line + line separator to the output stream (shared
 * streams are written under their own lock); without an output stream the lines are kept for
 * getOutput().
 */
public class StreamGobbler extends Thread
{
	private final InputStream in;
	private final String prefix;
	private final OutputStream out;
	private final Charset charset;
	private final ByteArrayOutputStream collected = new ByteArrayOutputStream();

	public StreamGobbler(InputStream in_, String prefix_, OutputStream out_)
	{
		this(in_, prefix_, out_, null);
	}

	/**
	 * @param encoding the child's console encoding, e.g. "Cp850"; null or unknown means the
	 *                 default charset
	 */
	public StreamGobbler(InputStream in_, String prefix_, OutputStream out_, String encoding)
	{
		this.in = in_;
		this.prefix = prefix_ != null ? prefix_ : "";
		this.out = out_ != null ? out_ : collected;
		Charset cs = Charset.defaultCharset();
		try
		{
			if (encoding != null)
				cs = Charset.forName(encoding);
		}
		catch (Exception e)
		{
			System.out.println("StreamGobbler: unknown encoding: " + encoding);
		}
		this.charset = cs;
		setDaemon(true);
	}

	@Override
	public void run()
	{
		String sep = System.lineSeparator();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				byte[] bytes = (prefix + line + sep).getBytes(charset);
				synchronized (out)
				{
					out.write(bytes);
					out.flush();
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("StreamGobbler: " + e);
		}
	}

	/**
	 * The lines read so far, when no output stream was given.
	 */
	public String getOutput()
	{
		synchronized (collected)
		{
			return new String(collected.toByteArray(), charset);
		}
	}
}
