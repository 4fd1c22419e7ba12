package core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a text into a short name of digits and lower-case letters, the same for the same text,
 * e.g. for directory names that must not be guessed from their content.
 */
public class StringCodec
{
	private static StringCodec instance;

	public static synchronized StringCodec Instance()
	{
		if (instance == null)
			instance = new StringCodec();
		return instance;
	}

	/** The first 8 bytes of the SHA-256 of s in base 36 (at most 13 characters). */
	public String encode(String s)
	{
		try
		{
			byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
			long v = 0;
			for (int i = 0; i < 8; i++)
				v = (v << 8) | (d[i] & 0xff);
			return Long.toUnsignedString(v, 36);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
