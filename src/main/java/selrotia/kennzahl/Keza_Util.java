package selrotia.kennzahl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import core.util.ImageUtil;
import core.util.NumberParser;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.diag.node.Node;

/**
 * Key-figure settings of the project and helpers: the enable flags and display template (kept
 * current by KezaTemplateLoader), the escaping of Ziel references in cells and the tooltip of a
 * process-model node.
 */
public class Keza_Util
{
	public static boolean PM_KEZA_ENABLED;
	public static boolean PK_KEZA_ENABLED;
	public static boolean P_KEZA_ENABLED;

	/** The HTML of cfg/keza_pm_display_template.html; null without one. */
	public static String displayTemplateHtml;

	/** Pattern for Soll and Ist values. */
	public static final String NUMBER_FORMAT = "#,##0.##";

	private static final String CHARS = "%;=|\\\n\r";

	static
	{
		new KezaTemplateLoader();
	}

	/**
	 * Text safe inside a cell entry "ZID=...;ZDISPID=...": % ; = | \ and line breaks become %XX.
	 */
	public static String escape(String s)
	{
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray())
		{
			if (CHARS.indexOf(c) >= 0)
				sb.append('%').append(String.format("%02X", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Reverses escape; text without %XX stays as it is.
	 */
	public static String unescape(String s)
	{
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length())
			{
				try
				{
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
					continue;
				}
				catch (NumberFormatException e)
				{
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * HTML with the Ziele that the node's cells refer to (entries "ZID=..."), each shown with the
	 * template of its display (ZDISPID); null when the node refers to none.
	 */
	public static String getKezaTooltip(Node node)
	{
		Properties props = node != null ? node.getNodeProps() : null;
		if (props == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (String key : new TreeSet<>(props.stringPropertyNames()))
		{
			for (String cell : StringUtil.split(props.getProperty(key), "|"))
			{
				if (!cell.contains("ZID="))
					continue;
				TsProperties p = TsProperties.parse(cell);
				Kennzahl ziel = KennzahlMgr.getInstance().getZiel(unescape(p.getProperty("ZID", "")));
				if (ziel == null)
					continue;
				String template = Keza_ZieleDisplayPane.getTemplate(unescape(p.getProperty("ZDISPID", "")));
				if (sb.length() > 0)
					sb.append("<hr>");
				sb.append(StringUtil.replaceVars(template, values(ziel), ""));
			}
		}
		return sb.length() > 0 ? "<html>" + sb + "</html>" : null;
	}

	/**
	 * The template variables of a Ziel, named like the columns of GRAPH.ZIEL.ini, plus KEZA.IST,
	 * KEZA.IST.PREV and KEZA.TREND (the trend's arrow).
	 */
	static Map<String, String> values(Kennzahl ziel)
	{
		Map<String, String> map = new HashMap<>();
		map.put("ZIEL.ID", ziel.getZielId());
		map.put("ZIEL.KTXT", ziel.getZielKtxt());
		map.put("ZIEL.TXT", ziel.getZielTxt());
		map.put("KEZA.ID", ziel.getKezaId());
		KennzahlValue keza = KennzahlMgr.getInstance().getKennzahl(ziel.getKezaId());
		if (keza != null)
		{
			map.put("KEZA.KTXT", keza.getKezaKtxt());
			map.put("KEZA.TXT", keza.getKezaTxt());
			map.put("KEZA.SOLL", NumberParser.format(NUMBER_FORMAT, keza.getValue(), ""));
			map.put("KEZA.IST", NumberParser.format(NUMBER_FORMAT, keza.getCurIst(), "-"));
			double prev = keza.getPrevValue();
			map.put("KEZA.IST.PREV", Double.isNaN(prev) ? "-" : NumberParser.format(NUMBER_FORMAT, prev, "-"));
			map.put("KEZA.TREND", trendImage(keza.getTrend()));
		}
		return map;
	}

	/**
	 * The trend's arrow (its TriangleIcon) as an HTML image, drawn once into a file of the temp
	 * folder.
	 */
	static String trendImage(Trend trend)
	{
		File f = new File(System.getProperty("java.io.tmpdir", "."), "keza_trend_" + trend + ".png");
		if (!f.exists())
			ImageUtil.saveImage((BufferedImage) ImageUtil.iconToImage(trend.icon), f.getPath(), "png", 1);
		return "<img src=\"" + f.toURI() + "\">";
	}
}
