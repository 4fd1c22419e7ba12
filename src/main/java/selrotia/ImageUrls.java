package selrotia;

import javax.swing.ImageIcon;

import ts.gui.ImageMgr;

/**
 * The program's shared icons of the element types, the paths of icons that labels load, and the
 * URLs of the symbol pictures that tooltips show in HTML (empty when the picture is not in the
 * build).
 */
public final class ImageUrls
{
	public static final ImageIcon pIcon = icon("prozess_16x16.gif");
	public static final ImageIcon pkIcon = icon("prozesskette_16x16.gif");
	public static final ImageIcon pmIcon = icon("prozessmodell_16x16.gif");
	public static final ImageIcon textIcon = icon("text_16x16.gif");
	public static final ImageIcon typeBIcon = icon("bild_16x16.gif");
	/** Resource paths of the icons that labels load by name. */
	public static final String etprjIcon = "/selrotia/images/etprj_16x16.gif";
	public static final String resourceIcon = "/selrotia/images/resource_16x16.gif";
	public static final String newProjectIcon = "/selrotia/images/projekt_neu_32x32.gif";

	public static final String symbolUrl100 = url("symbol100_16x16.gif");
	public static final String symbolUrl200 = url("symbol200_16x16.gif");
	public static final String symbolUrl300 = url("symbol300_16x16.gif");
	public static final String symbolUrl500 = url("symbol500_16x16.gif");
	public static final String symbolUrl1100 = url("symbol1100_16x16.gif");
	public static final String symbolUrl2100 = url("symbol2100_16x16.gif");

	private ImageUrls()
	{
	}

	private static ImageIcon icon(String name)
	{
		return ImageMgr.Instance().getImageIcon("/selrotia/images/" + name);
	}

	private static String url(String name)
	{
		return ImageMgr.Instance().getImageUrl("/selrotia/images/" + name, "");
	}
}
