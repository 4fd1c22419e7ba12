package ts.gui;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from the class path and keeps them. The program ships no pictures: a resource that is
 * not there gives a blank (transparent) placeholder of the size asked for, that is the last "WxH"
 * in its path such as "scroll_right_10x10.gif", or 16x16 when the path names no size.
 */
public class ImageMgr
{
	private static ImageMgr instance;

	private static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)");

	private final Map<String, ImageIcon> icons = new HashMap<>();

	public static synchronized ImageMgr Instance()
	{
		if (instance == null)
		{
			instance = new ImageMgr();
		}
		return instance;
	}

	/**
	 * Icon of a resource path such as "/ts/gui/images/Copy.gif" (the leading slash may be left
	 * out). A null or empty path gives null, so an item keeps no icon.
	 */
	public synchronized ImageIcon getImageIcon(String path)
	{
		if (path == null || path.length() == 0)
		{
			return null;
		}
		ImageIcon icon = icons.get(path);
		if (icon == null)
		{
			URL url = findResource(path);
			icon = (url != null) ? new ImageIcon(url) : createPlaceholder(path);
			icons.put(path, icon);
		}
		return icon;
	}

	/**
	 * Icon of a resource that lies in the package of the given class.
	 */
	public Icon getIcon(Class<?> base, String name)
	{
		return getIcon(base, null, name);
	}

	/**
	 * Icon of a resource in a sub folder of the package of the given class, e.g. "images".
	 */
	public Icon getIcon(Class<?> base, String folder, String name)
	{
		String path = "/" + base.getPackageName().replace('.', '/') + "/";
		if (folder != null && folder.length() > 0)
		{
			path += folder + "/";
		}
		return getImageIcon(path + name);
	}

	/**
	 * URL of a resource as text, for use in HTML; defaultValue when the resource is not there.
	 */
	public String getImageUrl(String path, String defaultValue)
	{
		URL url = findResource(path);
		return (url != null) ? url.toExternalForm() : defaultValue;
	}

	private static URL findResource(String path)
	{
		if (path == null || path.length() == 0)
		{
			return null;
		}
		String name = path.startsWith("/") ? path.substring(1) : path;
		return ImageMgr.class.getClassLoader().getResource(name);
	}

	private static ImageIcon createPlaceholder(String path)
	{
		int width = 16;
		int height = 16;
		Matcher m = SIZE.matcher(path);
		while (m.find())
		{
			width = Integer.parseInt(m.group(1));
			height = Integer.parseInt(m.group(2));
		}
		if (width < 1 || height < 1 || width > 4096 || height > 4096)
		{
			width = 16;
			height = 16;
		}
		return new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
	}
}
