package core.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * File and path services of the program. Inside the program paths are kept with '/' separators;
 * where a method takes a boolean nativeSeparators, true gives the system's separator (for display
 * and messages). The trailing int of many methods is the verbosity of error messages (0 silent,
 * 1 message, 2 message and stack trace); errors are recorded for getLastError() and
 * getErrorList().
 */
public class File_Util
{

	/** Result tables show "-" instead of file paths. */
	public static boolean hidePaths = false;
	/** Set from selrotia_out.ini ("Ignore_File_length"). */
	public static boolean ignoreFileLength = false;
	/** Set from selrotia_out.ini ("Ignore_File_lastmodified"): file dates are not reported. */
	public static boolean ignoreFileLastModified = false;

	private static final String INVALID_PATH_CHARS = "<>\"|?*";

	private static File_Util instance;

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private final List<String> errorList = Collections.synchronizedList(new ArrayList<String>());
	private String lastError;

	public static synchronized File_Util Instance()
	{
		if (instance == null)
			instance = new File_Util();
		return instance;
	}

	// ERRORS AND EVENTS {

	private void error(String msg, Exception e, int mode)
	{
		lastError = e != null ? msg + ": " + e : msg;
		errorList.add(lastError);
		IOUtil.report("File_Util: " + msg, e, mode);
	}

	public String getLastError()
	{
		return lastError;
	}

	/**
	 * The errors recorded since the last deleteDirRecursive(dir, true, ...), oldest first.
	 */
	public List<String> getErrorList()
	{
		return new ArrayList<String>(errorList);
	}

	/**
	 * Listeners receive a text message (name "copyDirectory") for each file that copyDirectory
	 * copies.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener(listener);
	}

	// ERRORS AND EVENTS }

	// PATH TEXT {

	private static File toFile(Object o)
	{
		if (o instanceof File)
			return (File) o;
		if (o instanceof Path)
			return ((Path) o).toFile();
		if (o instanceof String && ((String) o).length() > 0)
			return new File((String) o);
		return null;
	}

	/**
	 * @param nativeSeparators true: the system's separator, false: '/'
	 */
	public String convertFileSeparator(String path, boolean nativeSeparators)
	{
		if (path == null)
			return null;
		char sep = nativeSeparators ? File.separatorChar : '/';
		return path.replace('\\', sep).replace('/', sep);
	}

	/**
	 * Removes leading and trailing separators: "/a/b/" becomes "a/b".
	 */
	public static String trimSeparators(String path)
	{
		if (path == null)
			return null;
		int b = 0, e = path.length();
		while (b < e && (path.charAt(b) == '/' || path.charAt(b) == '\\'))
			b++;
		while (e > b && (path.charAt(e - 1) == '/' || path.charAt(e - 1) == '\\'))
			e--;
		return path.substring(b, e);
	}

	/**
	 * The path with the system's separators, or defaultValue when it is null or empty.
	 */
	public static String toDisplayPath(String path, String defaultValue)
	{
		if (path == null || path.length() < 1)
			return defaultValue;
		return Instance().convertFileSeparator(path, true);
	}

	private static int lastSeparator(String path)
	{
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/**
	 * The part before the last separator: "a/b/c.html" gives "a/b", "/x" gives "/", "c.html"
	 * gives "".
	 */
	public String getDirName(String path)
	{
		if (path == null)
			return null;
		int i = lastSeparator(path);
		if (i < 0)
			return "";
		return i == 0 ? path.substring(0, 1) : path.substring(0, i);
	}

	/**
	 * The last name of the path: "/p/Demo/" gives "Demo", "a/b.eyt" gives "b.eyt".
	 */
	public String getBaseName2(String path)
	{
		return getBaseName2(path, false);
	}

	/**
	 * @param stripExtension true: without the extension, "a/b.eyt" gives "b"
	 */
	public String getBaseName2(String path, boolean stripExtension)
	{
		if (path == null)
			return null;
		String s = path;
		while (s.length() > 1 && (s.endsWith("/") || s.endsWith("\\")))
			s = s.substring(0, s.length() - 1);
		s = s.substring(lastSeparator(s) + 1);
		return stripExtension ? removeExtension(s) : s;
	}

	/**
	 * The index of the extension's dot in the last name, -1 when it has none; a leading dot
	 * (".project") starts no extension.
	 */
	private static int extensionDot(String path)
	{
		int sep = lastSeparator(path);
		int dot = path.lastIndexOf('.');
		return dot > sep + 1 ? dot : -1;
	}

	/**
	 * The extension without the dot: "a/b.tar.gz" gives "gz"; "" when there is none.
	 */
	public String getFileExtension(String path)
	{
		if (path == null)
			return null;
		int dot = extensionDot(path);
		return dot < 0 ? "" : path.substring(dot + 1);
	}

	/**
	 * The path without the extension of its last name: "d.x/a.pdf" gives "d.x/a".
	 */
	public String removeExtension(String path)
	{
		if (path == null)
			return null;
		int dot = extensionDot(path);
		return dot < 0 ? path : path.substring(0, dot);
	}

	public String stripExtension(String path)
	{
		return removeExtension(path);
	}

	/**
	 * "a/b.eyt" with "pdf" (or ".pdf") gives "a/b.pdf".
	 */
	public String replaceExtension(String path, String extension)
	{
		if (path == null)
			return null;
		String ext = extension != null && extension.startsWith(".") ? extension.substring(1) : extension;
		return removeExtension(path) + (ext != null && ext.length() > 0 ? "." + ext : "");
	}

	/**
	 * "\\host\share" or "//host/share".
	 */
	public boolean isUNCPath(String path)
	{
		return path != null && path.length() > 2 && (path.startsWith("\\\\") || path.startsWith("//"));
	}

	/**
	 * The host of an UNC path, or defaultValue for other paths.
	 */
	public String getUncHostname(String path, String defaultValue)
	{
		if (!isUNCPath(path))
			return defaultValue;
		String s = path.substring(2).replace('\\', '/');
		int i = s.indexOf('/');
		String host = i < 0 ? s : s.substring(0, i);
		return host.length() > 0 ? host : defaultValue;
	}

	/**
	 * Absolute on this system, and also Windows forms ("C:\x", "C:/x", "\x", UNC paths) on every
	 * system, since project files may hold them.
	 */
	public boolean isAbsolutePath(String path)
	{
		if (path == null || path.length() < 1)
			return false;
		char c0 = path.charAt(0);
		if (c0 == '/' || c0 == '\\')
			return true;
		if (path.length() > 2 && Character.isLetter(c0) && path.charAt(1) == ':' && (path.charAt(2) == '/' || path.charAt(2) == '\\'))
			return true;
		return new File(path).isAbsolute();
	}

	/**
	 * Whether the text is a usable file path of a kind: 3 a relative path, 4 an absolute path; any
	 * other kind accepts both. A path has no control characters, none of <>"|?* and a ':' only
	 * after a drive letter (so URLs are no paths).
	 */
	public boolean isPathOfKind(String path, int kind)
	{
		if (path == null || path.trim().length() < 1)
			return false;
		for (int i = 0; i < path.length(); i++)
		{
			char c = path.charAt(i);
			if (c < 32 || INVALID_PATH_CHARS.indexOf(c) >= 0 || (c == ':' && !(i == 1 && Character.isLetter(path.charAt(0)))))
				return false;
		}
		if (kind == 3)
			return !isAbsolutePath(path);
		if (kind == 4)
			return isAbsolutePath(path);
		return true;
	}

	public boolean isValidPath(String path, int kind)
	{
		return isPathOfKind(path, kind);
	}

	public boolean matchesPathType(String path, int kind)
	{
		return isPathOfKind(path, kind);
	}

	/**
	 * A name for a file in a directory: not empty, ".", or "..", no separators, no ':' and none of
	 * <>"|?*.
	 */
	public boolean isValidFileName(String name, int mode)
	{
		if (name == null || name.trim().length() < 1 || ".".equals(name) || "..".equals(name))
			return false;
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (c < 32 || c == '/' || c == '\\' || c == ':' || INVALID_PATH_CHARS.indexOf(c) >= 0)
				return false;
		}
		return true;
	}

	// PATH TEXT }

	// CANONICAL PATHS {

	/**
	 * The canonical path; a relative path is taken relative to base (a File or path) when given,
	 * else to the working directory. When the file system cannot tell, the absolute path. Null and
	 * "" are returned as they are.
	 */
	public String toCanonicalPath(String path, Object base, boolean nativeSeparators, int mode)
	{
		if (path == null || path.length() < 1)
			return path;
		File f = new File(path);
		if (base != null && !isAbsolutePath(path))
			f = new File(base.toString(), path);
		String s;
		try
		{
			s = f.getCanonicalPath();
		}
		catch (Exception e)
		{
			error("getCanonicalPath: " + path, e, mode);
			s = f.getAbsolutePath();
		}
		return convertFileSeparator(s, nativeSeparators);
	}

	public String toCanonicalPath(File file, boolean nativeSeparators, int mode)
	{
		return file != null ? toCanonicalPath(file.getPath(), null, nativeSeparators, mode) : null;
	}

	public String getCanonicalPath(String path, boolean nativeSeparators, int mode)
	{
		return toCanonicalPath(path, null, nativeSeparators, mode);
	}

	public String getCanonicalFilePath(File file, boolean nativeSeparators, int mode)
	{
		return toCanonicalPath(file, nativeSeparators, mode);
	}

	public String getDirectoryPath(File dir, boolean nativeSeparators, int mode)
	{
		return toCanonicalPath(dir, nativeSeparators, mode);
	}

	public String getFilePath(File file, boolean nativeSeparators, int mode)
	{
		return toCanonicalPath(file, nativeSeparators, mode);
	}

	public String getNormalizedPath(File file, boolean nativeSeparators, int mode)
	{
		return toCanonicalPath(file, nativeSeparators, mode);
	}

	public String getPath(File file, boolean nativeSeparators, int mode)
	{
		return toCanonicalPath(file, nativeSeparators, mode);
	}

	public String resolveFilePath(String path, Object base, boolean nativeSeparators, int mode)
	{
		return toCanonicalPath(path, base, nativeSeparators, mode);
	}

	public String normalizePath(String path, Object base, boolean nativeSeparators, int mode)
	{
		return toCanonicalPath(path, base, nativeSeparators, mode);
	}

	/**
	 * The canonical path with '/' separators.
	 */
	public static String normalizePath(String path)
	{
		return Instance().toCanonicalPath(path, null, false, 0);
	}

	/**
	 * @return the canonical path, or defaultValue when path is null or empty
	 */
	public String normalizePath(String path, boolean nativeSeparators, String defaultValue)
	{
		if (path == null || path.trim().length() < 1)
			return defaultValue;
		return toCanonicalPath(path.trim(), null, nativeSeparators, 0);
	}

	/**
	 * @return the canonical path of an existing directory, or null
	 */
	public String checkPath(String path, Object base, boolean nativeSeparators, int mode)
	{
		String s = toCanonicalPath(path, base, nativeSeparators, mode);
		if (s == null || !isValidDirectory(s, false))
		{
			error("no directory: " + path, null, mode);
			return null;
		}
		return s;
	}

	/**
	 * The path of the directory that holds the file.
	 */
	public String getBasePath(File file)
	{
		return file != null ? file.getAbsoluteFile().getParent() : null;
	}

	// CANONICAL PATHS }

	// CHECKS {

	public boolean exists(Object path)
	{
		File f = toFile(path);
		return f != null && f.exists();
	}

	public boolean fileExists(String path)
	{
		return exists(path);
	}

	public boolean pathExists(String path)
	{
		return exists(path);
	}

	public boolean isExistingFile(Object path)
	{
		File f = toFile(path);
		return f != null && f.isFile();
	}

	public boolean isFile(String path)
	{
		return isExistingFile(path);
	}

	/**
	 * @return the file when it exists, else null
	 */
	public File getExistingFile(String path)
	{
		File f = toFile(path);
		return f != null && f.exists() ? f : null;
	}

	public boolean isReadableFile(String path)
	{
		File f = toFile(path);
		return f != null && f.isFile() && f.canRead();
	}

	public boolean canRead(String path)
	{
		return isReadableFile(path);
	}

	/**
	 * An existing file must be writable, a new one needs a writable directory.
	 */
	public boolean canWrite(String path)
	{
		File f = toFile(path);
		if (f == null)
			return false;
		if (f.exists())
			return f.canWrite();
		File parent = f.getAbsoluteFile().getParentFile();
		return parent != null && parent.isDirectory() && parent.canWrite();
	}

	/**
	 * An existing, readable directory (a File, Path or path), and writable when asked.
	 */
	public boolean isValidDirectory(Object dir, boolean writable)
	{
		File f = toFile(dir);
		return f != null && f.isDirectory() && f.canRead() && (!writable || f.canWrite());
	}

	public boolean isDirectory(String path, boolean writable)
	{
		return isValidDirectory(path, writable);
	}

	public boolean isDirectory(String path)
	{
		return isValidDirectory(path, false);
	}

	public boolean isDir(String path)
	{
		return isValidDirectory(path, false);
	}

	public boolean isExistingDirectory(String path)
	{
		return isValidDirectory(path, false);
	}

	public boolean directoryExists(String path, boolean writable)
	{
		return isValidDirectory(path, writable);
	}

	public boolean isReadableDirectory(Path dir)
	{
		return isValidDirectory(dir, false);
	}

	/**
	 * @param create a missing directory is created first
	 * @return true for a writable directory
	 */
	public boolean checkDir(File dir, boolean create)
	{
		if (dir == null)
			return false;
		if (create && !dir.exists())
			dir.mkdirs();
		if (!isValidDirectory(dir, true))
		{
			error("no writable directory: " + dir, null, 0);
			return false;
		}
		return true;
	}

	public boolean checkWritable(String dir, boolean create)
	{
		return checkDir(toFile(dir), create);
	}

	/**
	 * @return true for a readable file; otherwise the error is recorded
	 */
	public boolean checkFile(File file)
	{
		if (file == null || !file.isFile() || !file.canRead())
		{
			error("no readable file: " + file, null, 0);
			return false;
		}
		return true;
	}

	/**
	 * Whether the path lies inside the directory (at any depth), compared canonically; case is
	 * ignored on Windows.
	 */
	public boolean isInDirectory(String path, String dir)
	{
		if (path == null || dir == null)
			return false;
		String p = toCanonicalPath(path, null, false, 0);
		String d = toCanonicalPath(dir, null, false, 0);
		if (!d.endsWith("/"))
			d += "/";
		return p.regionMatches(OS_Util.Instance().isWindows(), 0, d, 0, d.length());
	}

	/**
	 * True when the file does not exist, or can be opened for writing and locked, i.e. no other
	 * program holds it open.
	 */
	public boolean isNotOpenByOther(String path, int mode)
	{
		File f = toFile(path);
		if (f == null)
			return false;
		if (!f.exists())
			return true;
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw"); FileLock lock = raf.getChannel().tryLock())
		{
			if (lock != null)
				return true;
			error("file is in use: " + path, null, mode);
		}
		catch (Exception e)
		{
			error("file is in use: " + path, e, mode);
		}
		return false;
	}

	public boolean canOverwrite(String path, int mode)
	{
		return isNotOpenByOther(path, mode);
	}

	// CHECKS }

	// DATES {

	/**
	 * @param honourIgnore true gives 0 while ignoreFileLastModified is set
	 * @return the modification time, 0 when the file is missing
	 */
	public long getLastModifiedMillis(String path, boolean honourIgnore)
	{
		if (honourIgnore && ignoreFileLastModified)
			return 0;
		File f = toFile(path);
		return f != null && f.exists() ? f.lastModified() : 0;
	}

	/**
	 * @return the modification date, null when unknown (see getLastModifiedMillis)
	 */
	public Date getFileDate(File file, boolean honourIgnore)
	{
		long t = file != null ? getLastModifiedMillis(file.getPath(), honourIgnore) : 0;
		return t > 0 ? new Date(t) : null;
	}

	// DATES }

	// CREATE {

	/**
	 * Creates the directory with its missing parents.
	 *
	 * @return the directory, or null when it cannot be made
	 */
	public File createDirectory(String path, int mode)
	{
		File d = toFile(path);
		if (d == null || (!d.isDirectory() && !d.mkdirs() && !d.isDirectory()))
		{
			error("can not create directory: " + path, null, mode);
			return null;
		}
		return d;
	}

	public File createDir(String path, int mode)
	{
		return createDirectory(path, mode);
	}

	public File createDirectories(String path, int mode)
	{
		return createDirectory(path, mode);
	}

	public boolean createDir(String parent, String name, int mode)
	{
		return createDirectory(new File(parent, name).getPath(), mode) != null;
	}

	public boolean createSubDirectory(String parent, String name, int mode)
	{
		return createDir(parent, name, mode);
	}

	/**
	 * Creates a new empty file with a unique name in dir (null: the temp directory). The prefix may
	 * name a sub directory, e.g. "app/T_" gives <tmp>/app/T_123.pdf.
	 *
	 * @param suffix extension with or without the dot
	 * @return the file, or null on error
	 */
	public File createTempFile(String prefix, String dir, String suffix)
	{
		File base = new File(dir != null ? dir : System.getProperty("java.io.tmpdir", "."));
		File pf = new File(base, prefix != null ? prefix : "");
		boolean noPrefix = prefix == null || prefix.length() < 1;
		String ext = suffix == null || suffix.length() < 1 ? "" : suffix.startsWith(".") ? suffix : "." + suffix;
		try
		{
			File parent = noPrefix ? base : pf.getParentFile();
			parent.mkdirs();
			return Files.createTempFile(parent.toPath(), noPrefix ? null : pf.getName(), ext).toFile();
		}
		catch (Exception e)
		{
			error("can not create temp file: " + pf, e, 1);
		}
		return null;
	}

	/**
	 * As createTempFile, giving the path.
	 *
	 * @param deleteOnExit the file is deleted when the program ends, if it is still there
	 */
	public String createTempPath(String prefix, String dir, String suffix, boolean deleteOnExit)
	{
		File f = createTempFile(prefix, dir, suffix);
		if (f == null)
			return null;
		if (deleteOnExit)
			f.deleteOnExit();
		return f.getPath();
	}

	public String createTempFilePath(String prefix, String dir, String suffix, boolean deleteOnExit)
	{
		return createTempPath(prefix, dir, suffix, deleteOnExit);
	}

	// CREATE }

	// DELETE {

	/**
	 * Deletes a file (a File or path).
	 *
	 * @param recursive a directory is deleted with its content
	 * @return true when the file is gone, also when it did not exist
	 */
	public boolean deleteFile(Object file, boolean recursive, int mode)
	{
		File f = toFile(file);
		if (f == null)
			return false;
		if (!f.exists())
			return true;
		if (recursive && f.isDirectory())
			return deleteDirRecursive(f, false, true, false, mode);
		if (f.delete())
			return true;
		error("can not delete: " + f, null, mode);
		return false;
	}

	public boolean deleteFile(Object file, int mode)
	{
		return deleteFile(file, false, mode);
	}

	public boolean delete(String path, int mode)
	{
		return deleteFile(path, false, mode);
	}

	public boolean deletePath(String path, boolean recursive, int mode)
	{
		return deleteFile(path, recursive, mode);
	}

	/**
	 * Deletes each file of the list (Files or paths).
	 *
	 * @return true when all are gone
	 */
	public boolean deleteFiles(List files, boolean recursive, int mode)
	{
		boolean ok = true;
		int n = files != null ? files.size() : 0;
		for (int i = 0; i < n; i++)
			ok &= deleteFile(files.get(i), recursive, mode);
		return ok;
	}

	/**
	 * Deletes the content of a directory, depth first; a failure is recorded and the rest is still
	 * deleted.
	 *
	 * @param clearErrors empty the error list first
	 * @param deleteDir   delete the directory itself too
	 * @param followLinks descend into linked directories (else only the link is deleted)
	 * @return true when everything was deleted
	 */
	public boolean deleteDirRecursive(File dir, boolean clearErrors, boolean deleteDir, boolean followLinks, int mode)
	{
		if (clearErrors)
			errorList.clear();
		if (dir == null)
			return false;
		boolean ok = true;
		if (dir.isDirectory() && (followLinks || !Files.isSymbolicLink(dir.toPath())))
		{
			File[] files = dir.listFiles();
			if (files == null)
			{
				error("can not list: " + dir, null, mode);
				return false;
			}
			for (File f : files)
				ok &= deleteDirRecursive(f, false, true, followLinks, mode);
		}
		if (deleteDir && (dir.exists() || Files.isSymbolicLink(dir.toPath())) && !dir.delete())
		{
			error("can not delete: " + dir, null, mode);
			ok = false;
		}
		return ok;
	}

	// DELETE }

	// COPY AND MOVE {

	/**
	 * @param overwrite false refuses an existing target
	 */
	public boolean copyFile(String src, String dst, boolean overwrite, int mode)
	{
		if (!overwrite && exists(dst))
		{
			error("target exists: " + dst, null, mode);
			return false;
		}
		if (!IOUtil.Instance().copyFile(src, dst, mode))
		{
			error("can not copy: " + src + " -> " + dst, null, 0);
			return false;
		}
		return true;
	}

	/**
	 * Copies the file into the directory, keeping its name.
	 */
	public boolean copyFileToDirectory(String dir, String file, int mode)
	{
		if (dir == null || file == null)
			return false;
		return copyFile(file, new File(dir, new File(file).getName()).getPath(), true, mode);
	}

	/**
	 * Copies what the URL gives (e.g. a resource in the jar) into the file.
	 */
	public boolean copyUrlToFile(URL url, File file)
	{
		if (url == null || file == null)
		{
			error("can not copy: " + url + " -> " + file, null, 0);
			return false;
		}
		try (InputStream in = url.openStream())
		{
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (Exception e)
		{
			error("can not copy: " + url + " -> " + file, e, 1);
		}
		return false;
	}

	public boolean copyResource(URL url, File file)
	{
		return copyUrlToFile(url, file);
	}

	/**
	 * Copies the directory tree (the entries the filter accepts, null: all) into dst, which is
	 * created; listeners get a message for each file.
	 *
	 * @return true when everything was copied
	 */
	public boolean copyDirectory(File src, File dst, FileFilter filter)
	{
		if (src == null || dst == null || !src.isDirectory())
		{
			error("no directory: " + src, null, 1);
			return false;
		}
		if (createDirectory(dst.getPath(), 1) == null)
			return false;
		File[] files = src.listFiles();
		if (files == null)
		{
			error("can not list: " + src, null, 1);
			return false;
		}
		boolean ok = true;
		for (File f : files)
		{
			if (filter != null && !filter.accept(f))
				continue;
			File target = new File(dst, f.getName());
			if (f.isDirectory())
				ok &= copyDirectory(f, target, filter);
			else
			{
				changeSupport.firePropertyChange("copyDirectory", null, "copy: " + f.getPath());
				ok &= copyFile(f.getPath(), target.getPath(), true, 1);
			}
		}
		return ok;
	}

	public boolean copyDirectoryPath(String src, String dst, FileFilter filter)
	{
		return copyDirectory(toFile(src), toFile(dst), filter);
	}

	/**
	 * Moves (renames) a file; across file systems it is copied and deleted.
	 *
	 * @param overwrite replace an existing target
	 */
	public boolean moveFile(String src, String dst, boolean overwrite, int mode)
	{
		if (src == null || dst == null)
			return false;
		try
		{
			File d = new File(dst);
			if (d.getAbsoluteFile().getParentFile() != null)
				d.getAbsoluteFile().getParentFile().mkdirs();
			if (overwrite)
				Files.move(new File(src).toPath(), d.toPath(), StandardCopyOption.REPLACE_EXISTING);
			else
				Files.move(new File(src).toPath(), d.toPath());
			return true;
		}
		catch (Exception e)
		{
			error("can not move: " + src + " -> " + dst, e, mode);
		}
		return false;
	}

	public boolean renameFile(String src, String dst, boolean overwrite, int mode)
	{
		return moveFile(src, dst, overwrite, mode);
	}

	// COPY AND MOVE }

	// LISTS {

	private void collect(File dir, boolean recursive, FileFilter filter, boolean dirs, List<File> out)
	{
		File[] files = dir != null ? dir.listFiles() : null;
		if (files == null)
			return;
		Arrays.sort(files);
		for (File f : files)
		{
			if (filter != null && !filter.accept(f))
				continue;
			if (f.isDirectory())
			{
				if (dirs)
					out.add(f);
				if (recursive)
					collect(f, true, filter, dirs, out);
			}
			else if (!dirs)
				out.add(f);
		}
	}

	/**
	 * The files (not directories) below dir that the filter (null: all) accepts, sorted by path;
	 * with recursive also in the sub directories the filter accepts.
	 */
	public List<File> listFiles(String dir, boolean recursive, FileFilter filter)
	{
		List<File> ret = new ArrayList<File>();
		collect(toFile(dir), recursive, filter, false, ret);
		return ret;
	}

	public File[] listAllFilesInDirectoryAsArray(File dir, boolean recursive, FileFilter filter)
	{
		List<File> ret = new ArrayList<File>();
		collect(dir, recursive, filter, false, ret);
		return ret.toArray(new File[0]);
	}

	/**
	 * The directories below dir (not dir itself).
	 */
	public List<File> listAllDirectories(File dir, boolean recursive, FileFilter filter)
	{
		List<File> ret = new ArrayList<File>();
		collect(dir, recursive, filter, true, ret);
		return ret;
	}

	// LISTS }

	/**
	 * The user's documents folder, "" when unknown.
	 */
	public String getMyDocumentsDir()
	{
		return Win_SpecialFolders.getFolderPath("MyDocuments", "");
	}
}
