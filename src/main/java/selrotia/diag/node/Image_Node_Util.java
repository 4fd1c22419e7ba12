package selrotia.diag.node;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Loads the pictures of image nodes and keeps them until the cache is cleared (on a project
 * change).
 */
public final class Image_Node_Util
{
	private static final Map<String, BufferedImage> imageCache = new HashMap<String, BufferedImage>();

	private Image_Node_Util()
	{
	}

	/**
	 * The picture of the file, or null when it cannot be read.
	 */
	public static synchronized BufferedImage getImage(String path)
	{
		if (path == null)
		{
			return null;
		}
		if (!imageCache.containsKey(path))
		{
			BufferedImage image = null;
			try
			{
				image = ImageIO.read(new File(path));
			}
			catch (IOException e)
			{
				System.out.println("Image_Node_Util: cannot read " + path + ": " + e.getMessage());
			}
			imageCache.put(path, image);
		}
		return imageCache.get(path);
	}

	public static synchronized void clearImageCache()
	{
		imageCache.clear();
	}
}
