package selrotia.bildeditor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import core.util.MapUtil;

import selrotia.xmlio.BildIO;

/**
 * The session of a picture element ("B", BILDER/*.eyt, see BildIO): reads the element file and
 * the picture it names.
 */
public class ImageEditorSession
{
	private ImageIcon imageIcon;

	/**
	 * Starts an empty session.
	 */
	public void init()
	{
		close();
	}

	/**
	 * Reads the element file INI.PATH and its picture; false when either cannot be read.
	 * showErrors tells the user why the element file cannot be read.
	 */
	public boolean load(Map optmap, boolean showErrors)
	{
		close();
		String iniPath = MapUtil.evalTo_String(optmap, "INI.PATH", null);
		BildIO bild = iniPath != null ? new BildIO().importObj(iniPath, showErrors, 1) : null;
		String picture = bild != null ? bild.getBildPath(null) : null;
		if (picture == null)
		{
			return false;
		}
		File file = new File(picture);
		if (!file.isAbsolute())
		{
			file = new File(new File(iniPath).getParentFile(), picture);
		}
		try
		{
			BufferedImage image = ImageIO.read(file);
			imageIcon = image != null ? new ImageIcon(image) : null;
		}
		catch (Exception e)
		{
			System.out.println("ImageEditorSession.load: cannot read " + file + ": " + e);
		}
		return imageIcon != null;
	}

	/**
	 * The picture; null when none was read.
	 */
	public ImageIcon getImageIcon()
	{
		return imageIcon;
	}

	/**
	 * Ends the session; the picture handed out stays usable.
	 */
	public void close()
	{
		imageIcon = null;
	}
}
