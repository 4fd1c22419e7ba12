package core.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loading, converting, scaling and saving of images. The trailing int of saveImage is the
 * verbosity of error messages (0 silent, 1 message, 2 with stack trace).
 */
public final class ImageUtil
{

	private ImageUtil()
	{
	}

	/**
	 * @return the image read from the file, or null when it cannot be read
	 */
	public static Image loadImage(String path)
	{
		if (path == null || path.length() < 1)
			return null;
		try
		{
			return ImageIO.read(new File(path));
		}
		catch (Exception e)
		{
			System.out.println("ImageUtil.loadImage: " + path + ": " + e);
		}
		return null;
	}

	/**
	 * A relative path is taken relative to baseDir.
	 *
	 * @return the icon, or null when the file is missing or not an image
	 */
	public static ImageIcon loadImageIcon(String path, String baseDir)
	{
		if (path == null || path.length() < 1)
			return null;
		File f = new File(path);
		if (!File_Util.Instance().isAbsolutePath(path) && baseDir != null)
			f = new File(baseDir, path);
		Image img = f.isFile() ? loadImage(f.getPath()) : null;
		return img != null ? new ImageIcon(img) : null;
	}

	public static ImageIcon loadIcon(String path, String baseDir)
	{
		return loadImageIcon(path, baseDir);
	}

	public static Image iconToImage(Icon icon)
	{
		if (icon == null)
			return null;
		if (icon instanceof ImageIcon && ((ImageIcon) icon).getImage() != null)
			return ((ImageIcon) icon).getImage();
		BufferedImage bi = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return bi;
	}

	/**
	 * @param forWriting true asks whether the format can be written, false whether it can be read
	 */
	public static boolean isSupportedFormat(String format, boolean forWriting)
	{
		if (format == null || format.length() < 1)
			return false;
		String f = format.toLowerCase(Locale.ROOT);
		String[] names = forWriting ? ImageIO.getWriterFormatNames() : ImageIO.getReaderFormatNames();
		for (String name : names)
		{
			if (name.toLowerCase(Locale.ROOT).equals(f))
				return true;
		}
		return false;
	}

	/**
	 * Draws the icon at width x height with the given hints (may be null).
	 *
	 * @param alpha      keep transparency (ARGB), else an opaque RGB image
	 * @param keepAspect fit into width x height keeping the icon's proportions
	 */
	public static ImageIcon resizeImageIcon(ImageIcon icon, int width, int height, boolean alpha, boolean keepAspect, RenderingHints hints)
	{
		if (icon == null || width <= 0 || height <= 0)
			return icon;
		int w = width, h = height;
		if (keepAspect && icon.getIconWidth() > 0 && icon.getIconHeight() > 0)
		{
			double scale = Math.min((double) width / icon.getIconWidth(), (double) height / icon.getIconHeight());
			w = Math.max(1, (int) Math.round(icon.getIconWidth() * scale));
			h = Math.max(1, (int) Math.round(icon.getIconHeight() * scale));
		}
		BufferedImage bi = new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		if (hints != null)
			g.setRenderingHints(hints);
		g.drawImage(icon.getImage(), 0, 0, w, h, null);
		g.dispose();
		return new ImageIcon(bi);
	}

	/**
	 * @return true when the image was written to the file in the format ("png", "jpg", ...)
	 */
	public static boolean saveImage(BufferedImage image, String path, String format, int mode)
	{
		if (image == null || path == null || format == null)
			return false;
		try
		{
			File f = new File(path);
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			boolean ok = ImageIO.write(image, format, f);
			if (!ok && mode > 0)
				System.out.println("ImageUtil.saveImage: no writer for " + format);
			return ok;
		}
		catch (Exception e)
		{
			if (mode > 0)
				System.out.println("ImageUtil.saveImage: " + path + ": " + e);
			if (mode > 1)
				e.printStackTrace();
		}
		return false;
	}
}
