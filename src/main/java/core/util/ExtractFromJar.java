package core.util;

import java.io.File;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Copies a resource folder, with its sub folders, out of a jar (or the classes directory) into a
 * directory. The int is the verbosity of messages (0 silent, 1 message, 2 with stack trace).
 */
public class ExtractFromJar
{

	/**
	 * @param jarName  the jar to read; null means the class path this program was loaded from
	 * @param folder   resource folder, e.g. "selrotia/projectnew/cfgdata"
	 * @param dstDir   target directory, created when missing
	 * @return the number of files copied, -1 on error
	 */
	public int extractFromJar(String jarName, String folder, String dstDir, int mode)
	{
		String prefix = folder.replace('\\', '/');
		while (prefix.startsWith("/"))
			prefix = prefix.substring(1);
		if (!prefix.endsWith("/"))
			prefix += "/";
		int count = 0;
		try
		{
			if (jarName != null)
			{
				try (JarFile jar = new JarFile(jarName))
				{
					count = extract(jar, prefix, dstDir);
				}
			}
			else
			{
				URL url = ExtractFromJar.class.getResource("/" + prefix);
				if (url == null)
				{
					if (mode > 0)
						System.out.println("ExtractFromJar: not found: " + prefix);
					return 0;
				}
				if ("jar".equals(url.getProtocol()))
				{
					JarURLConnection con = (JarURLConnection) url.openConnection();
					con.setUseCaches(false);
					try (JarFile jar = con.getJarFile())
					{
						count = extract(jar, prefix, dstDir);
					}
				}
				else
				{
					Path src = new File(url.toURI()).toPath();
					try (Stream<Path> files = Files.walk(src))
					{
						for (Path p : (Iterable<Path>) files::iterator)
						{
							Path dst = new File(dstDir, src.relativize(p).toString()).toPath();
							if (Files.isDirectory(p))
								Files.createDirectories(dst);
							else
							{
								Files.copy(p, dst, StandardCopyOption.REPLACE_EXISTING);
								count++;
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			if (mode > 0)
				System.out.println("ExtractFromJar: " + folder + " -> " + dstDir + ": " + e);
			if (mode > 1)
				e.printStackTrace();
			return -1;
		}
		if (mode > 0)
			System.out.println("ExtractFromJar: " + folder + " -> " + dstDir + ": " + count + " files");
		return count;
	}

	private int extract(JarFile jar, String prefix, String dstDir) throws Exception
	{
		int count = 0;
		for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();)
		{
			JarEntry entry = en.nextElement();
			String name = entry.getName();
			if (!name.startsWith(prefix) || name.length() == prefix.length())
				continue;
			File dst = new File(dstDir, name.substring(prefix.length()));
			if (entry.isDirectory())
			{
				dst.mkdirs();
				continue;
			}
			dst.getParentFile().mkdirs();
			try (InputStream in = jar.getInputStream(entry))
			{
				Files.copy(in, dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			count++;
		}
		return count;
	}
}
