package selrotia.kennzahl;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import core.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * The ways a Ziel can be displayed in a process model: the keys of cfg/keza_disp.properties
 * (KEZA.DISP.PROPS), each with the HTML template of its tooltip. The empty display uses the
 * project's display template, or a plain one.
 */
public class Keza_ZieleDisplayPane
{
	private static Object[] displayItems;

	static
	{
		new DisplayPaneRefresher();
	}

	/**
	 * Rereads the displays of the current project.
	 */
	public static synchronized void reload()
	{
		List<String> items = new ArrayList<>();
		items.add("");
		TsProperties props = dispProps();
		if (props != null)
			items.addAll(new TreeSet<>(props.getProperties().stringPropertyNames()));
		displayItems = items.toArray();
	}

	/**
	 * The display ids for the goal editor's combo box, the empty one first.
	 */
	public static synchronized Object[] getDisplayItems()
	{
		if (displayItems == null)
			reload();
		return displayItems;
	}

	/**
	 * The tooltip template of the display: its entry in KEZA.DISP.PROPS, else the project's display
	 * template, else a plain one with the Ziel, the Kennzahl, Soll, Ist and trend.
	 */
	static String getTemplate(String displayId)
	{
		TsProperties props = dispProps();
		String t = props != null && displayId != null && displayId.length() > 0 ? props.getProperty(displayId, null) : null;
		if (t == null)
			t = body(Keza_Util.displayTemplateHtml);
		if (t == null)
		{
			SelroTiaMsg m = SelroTiaMsg.Instance();
			t = "<b>${ZIEL.ID} ${ZIEL.KTXT}</b><br>" + m.Get("&ziele.Kennzahl") + ": ${KEZA.ID} ${KEZA.KTXT}<br>"
				+ m.Get("&ziele.Keza.Soll") + ": ${KEZA.SOLL}<br>" + m.Get("&ziele.Keza.Ist") + ": ${KEZA.IST} ${KEZA.TREND}";
		}
		return t;
	}

	/** KEZA.DISP.PROPS, loaded by SelroTiaProps when KEZA.ENABLED is set; null otherwise. */
	private static TsProperties dispProps()
	{
		Object v = SelroTiaProps.Instance().getValue("KEZA.DISP.PROPS");
		return v instanceof TsProperties ? (TsProperties) v : null;
	}

	/** The content of the body of an HTML document; the text itself without a body. */
	private static String body(String html)
	{
		if (html == null)
			return null;
		int b = html.indexOf("<body>");
		int e = html.lastIndexOf("</body>");
		return b >= 0 && e > b ? html.substring(b + 6, e).trim() : html;
	}
}
