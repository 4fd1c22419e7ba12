package core.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Reading, writing, copying and closing of files, streams and class path resources. Texts are
 * UTF-8 unless a charset (a name or a Charset) is given. The trailing int of the methods is the
 * verbosity of error messages: 0 silent, 1 message, 2 message and stack trace; errors give null
 * or false.
 */
public class IOUtil
{
	private static IOUtil instance;

	public static synchronized IOUtil Instance()
	{
		if (instance == null)
			instance = new IOUtil();
		return instance;
	}

	static void report(String msg, Exception e, int mode)
	{
		if (mode > 0)
			System.out.println(msg + ": " + e);
		if (mode > 1 && e != null)
			e.printStackTrace();
	}

	/**
	 * A name or Charset; anything else (null, flags) means UTF-8.
	 */
	static Charset charset(Object cs)
	{
		if (cs instanceof Charset)
			return (Charset) cs;
		if (cs instanceof String && ((String) cs).length() > 0)
		{
			try
			{
				return Charset.forName((String) cs);
			}
			catch (Exception e)
			{
				System.out.println("IOUtil: unknown charset: " + cs);
			}
		}
		return StandardCharsets.UTF_8;
	}

	/**
	 * Removes a leading byte order mark and turns "\r\n" and "\r" into "\n".
	 */
	public static String normalizeText(String text)
	{
		if (text == null)
			return null;
		if (text.startsWith("\uFEFF"))
			text = text.substring(1);
		return text.replace("\r\n", "\n").replace('\r', '\n');
	}

	// CLOSE {

	public void close(Object o, int mode)
	{
		if (o instanceof AutoCloseable)
		{
			try
			{
				((AutoCloseable) o).close();
			}
			catch (Exception e)
			{
				report("IOUtil.close", e, mode);
			}
		}
	}

	public void close(Object o)
	{
		close(o, 0);
	}

	public void closeQuietly(Object o)
	{
		close(o, 0);
	}

	public void closeInputStream(InputStream in, int mode)
	{
		close(in, mode);
	}

	public void closeOutputStream(OutputStream out, int mode)
	{
		close(out, mode);
	}

	public void closeReader(Reader reader, int mode)
	{
		close(reader, mode);
	}

	public void closeWriter(Writer writer)
	{
		close(writer, 0);
	}

	// CLOSE }

	// READ {

	/**
	 * @return all bytes of the stream (the stream stays open), or null on error
	 */
	public byte[] readBytes(InputStream in, int mode)
	{
		if (in == null)
			return null;
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
		catch (Exception e)
		{
			report("IOUtil.readBytes", e, mode);
		}
		return null;
	}

	/**
	 * @return the file's text, or null when it cannot be read
	 */
	public String readFile(String path, Object charset, int mode)
	{
		if (path == null)
			return null;
		try
		{
			return new String(Files.readAllBytes(new File(path).toPath()), charset(charset));
		}
		catch (Exception e)
		{
			report("IOUtil.readFile: " + path, e, mode);
		}
		return null;
	}

	public String readFile(String path, int mode)
	{
		return readFile(path, null, mode);
	}

	public String readString(String path, String charset, int mode)
	{
		return readFile(path, charset, mode);
	}

	public String readText(String path, String charset, int mode)
	{
		return readFile(path, charset, mode);
	}

	public String readTextFile(String path, int mode)
	{
		return readFile(path, null, mode);
	}

	/**
	 * The file's lines, without line ends, added to target (a new Vector when null); lines that
	 * start with commentPrefix (when given) are skipped.
	 *
	 * @return the lines, or null when the file cannot be read
	 */
	public Vector<String> readLines(String path, Object charset, String commentPrefix, Vector<String> target, int mode)
	{
		String text = readFile(path, charset, mode);
		if (text == null)
			return null;
		Vector<String> lines = target != null ? target : new Vector<String>();
		String t = normalizeText(text);
		// a final line end gives no extra empty line
		if (t.endsWith("\n"))
			t = t.substring(0, t.length() - 1);
		if (t.length() < 1)
			return lines;
		for (String line : t.split("\n", -1))
		{
			if (commentPrefix == null || !line.startsWith(commentPrefix))
				lines.add(line);
		}
		return lines;
	}

	public Vector<String> readLines(String path, Object charset, String commentPrefix, int mode)
	{
		return readLines(path, charset, commentPrefix, null, mode);
	}

	/**
	 * Reads a class path resource, e.g. dir "/selrotia/ini" (leading "/" optional) and name
	 * "x.ini".
	 *
	 * @param exceptionMode true prints the stack trace of a failure
	 * @return the resource's text, or defaultText when it is missing
	 */
	public String readResource(String dir, String name, String defaultText, int mode, boolean exceptionMode)
	{
		String path = (dir != null && dir.length() > 0 ? dir + "/" : "") + name;
		if (!path.startsWith("/"))
			path = "/" + path;
		try (InputStream in = IOUtil.class.getResourceAsStream(path))
		{
			if (in != null)
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (mode > 0)
				System.out.println("IOUtil.readResource: not found: " + path);
		}
		catch (Exception e)
		{
			report("IOUtil.readResource: " + path, e, exceptionMode ? 2 : mode);
		}
		return defaultText;
	}

	public String readResourceText(String dir, String name, String defaultText, int mode, boolean exceptionMode)
	{
		return readResource(dir, name, defaultText, mode, exceptionMode);
	}

	public String readResourceText(String dir, String name, String defaultText, int mode)
	{
		return readResource(dir, name, defaultText, mode, false);
	}

	public String loadResourceText(String dir, String name, String defaultText, int mode, boolean exceptionMode)
	{
		return readResource(dir, name, defaultText, mode, exceptionMode);
	}

	/**
	 * Loads a properties file (ISO-8859-1 with escapes, unless a charset is given) into props.
	 *
	 * @param clear empty props first
	 */
	public boolean loadProperties(String path, Properties props, Object charset, boolean clear, int mode)
	{
		if (path == null || props == null)
			return false;
		try (Reader r = new InputStreamReader(Files.newInputStream(new File(path).toPath()), charset != null ? charset(charset) : StandardCharsets.ISO_8859_1))
		{
			if (clear)
				props.clear();
			props.load(r);
			return true;
		}
		catch (Exception e)
		{
			report("IOUtil.loadProperties: " + path, e, mode);
		}
		return false;
	}

	// READ }

	// WRITE {

	/**
	 * Writes the text, replacing the file; missing parent directories are created.
	 */
	public boolean writeTextFile(String text, String path, Object charset, int mode)
	{
		return write(text != null ? text : "", path, charset, false, mode);
	}

	public boolean writeString(String text, String path, int mode)
	{
		return writeTextFile(text, path, null, mode);
	}

	/**
	 * Writes a text, or a collection of lines (see writeLines).
	 */
	public boolean writeFile(Object content, String path, Object charset, int mode)
	{
		if (content instanceof Collection)
			return writeLines(new Vector<Object>((Collection<?>) content), path, charset, false, mode);
		return writeTextFile(content != null ? content.toString() : null, path, charset, mode);
	}

	/**
	 * Writes each element as a line ended by the system's line separator.
	 */
	public boolean writeLines(List lines, String path, Object charset, boolean append, int mode)
	{
		StringBuilder sb = new StringBuilder();
		String sep = System.lineSeparator();
		int n = lines != null ? lines.size() : 0;
		for (int i = 0; i < n; i++)
		{
			Object line = lines.get(i);
			sb.append(line != null ? line : "").append(sep);
		}
		return write(sb.toString(), path, charset, append, mode);
	}

	public boolean writeLines(List lines, String path, Object charset, int mode)
	{
		return writeLines(lines, path, charset, false, mode);
	}

	private boolean write(String text, String path, Object charset, boolean append, int mode)
	{
		if (path == null)
			return false;
		try
		{
			File f = new File(path);
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			if (append)
				Files.write(f.toPath(), text.getBytes(charset(charset)), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			else
				Files.write(f.toPath(), text.getBytes(charset(charset)));
			return true;
		}
		catch (Exception e)
		{
			report("IOUtil.write: " + path, e, mode);
		}
		return false;
	}

	// WRITE }

	// COPY {

	/**
	 * Copies a file, replacing the target; missing parent directories of the target are created.
	 */
	public boolean copyFile(String src, String dst, int mode)
	{
		if (src == null || dst == null)
			return false;
		try
		{
			File d = new File(dst);
			if (d.getParentFile() != null)
				d.getParentFile().mkdirs();
			Files.copy(new File(src).toPath(), d.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (Exception e)
		{
			report("IOUtil.copyFile: " + src + " -> " + dst, e, mode);
		}
		return false;
	}

	public boolean checkCopy(String src, String dst, int mode)
	{
		return copyFile(src, dst, mode);
	}

	// COPY }
}
