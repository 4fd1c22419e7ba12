package core.util;

import java.io.File;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Finds the jar a class was loaded from and reads its manifest. When the classes are not in a jar
 * (a classes directory), the jar lookups give their defaults.
 */
public final class JarUtil
{
	private static final String IMPLEMENTATION_VERSION = "Implementation-Version";

	private JarUtil()
	{
	}

	/**
	 * @return the jar file or classes directory the class was loaded from, or null
	 */
	public static File getJarFileForClass(Class<?> clazz)
	{
		try
		{
			return new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static String getJarFileNameForClass(Class<?> clazz, String defaultValue)
	{
		File f = getJarFileForClass(clazz);
		return f != null && f.isFile() ? f.getName() : defaultValue;
	}

	/**
	 * @return the directory holding the class's jar, or defaultValue when it is not in a jar
	 */
	public static String getJarDir(Class<?> clazz, String defaultValue)
	{
		File f = getJarFileForClass(clazz);
		return f != null && f.isFile() && f.getParentFile() != null ? f.getParentFile().getPath() : defaultValue;
	}

	/**
	 * @return the main attribute of the jar's manifest, or null when the file is no jar or has no
	 *         such attribute
	 */
	public static String getJarFileManifestMainAttributeValue(File jar, String name)
	{
		if (jar == null || !jar.isFile() || name == null)
			return null;
		try (JarFile jf = new JarFile(jar))
		{
			Manifest mf = jf.getManifest();
			return mf != null ? mf.getMainAttributes().getValue(name) : null;
		}
		catch (Exception e)
		{
			System.out.println("JarUtil: " + jar + ": " + e);
		}
		return null;
	}

	/**
	 * The Implementation-Version of the jar holding the owner's class, or fallback when there is
	 * none.
	 */
	public static String getJarVersion(Object owner, String fallback)
	{
		Class<?> clazz = owner instanceof Class ? (Class<?>) owner : owner != null ? owner.getClass() : JarUtil.class;
		String v = getJarFileManifestMainAttributeValue(getJarFileForClass(clazz), IMPLEMENTATION_VERSION);
		return v != null && v.trim().length() > 0 ? v.trim() : fallback;
	}

	/**
	 * The version, followed by the jar's Implementation-Version in brackets when that differs.
	 */
	public static String withBuildInfo(Object owner, String version)
	{
		String build = getJarVersion(owner, version);
		return build == null || build.equals(version) ? version : version + " (" + build + ")";
	}

	public static String formatVersion(Object owner, String version)
	{
		return withBuildInfo(owner, version);
	}
}
