package selrotia.diag.node;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * The picture cache of image nodes, cleared on a project change; no drawing fills it yet.
 */
public final class Image_Node_Util
{
	private static final Map<String, BufferedImage> imageCache = new HashMap<String, BufferedImage>();

	private Image_Node_Util()
	{
	}

	public static synchronized void clearImageCache()
	{
		imageCache.clear();
	}
}
