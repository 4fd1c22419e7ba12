package core.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A StreamGobbler that collects a process stream, in the given encoding, into a byte buffer.
 */
public class StreamCopier extends StreamGobbler
{
	public StreamCopier(InputStream in_, String prefix_, ByteArrayOutputStream out_, String encoding)
	{
		super(in_, prefix_, out_, encoding);
	}
}
