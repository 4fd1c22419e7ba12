package core.util;

import java.io.InputStream;

/**
 * A StreamGobbler that keeps a process's output for getOutput().
 */
public class ProcessOutputReader extends StreamGobbler
{
	public ProcessOutputReader(InputStream in_)
	{
		super(in_, "", null);
	}
}
