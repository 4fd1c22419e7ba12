/*
 * Message bundle for selrotia.lang.selrotia_messages. While isColorInPkProzessStatus is on, it
 * answers the two &Kennzeichnung_in_ProzessketteS and L keys with the texts of the process-status
 * keys. Get reads those texts from an override map filled once at class load, and getProperties
 * writes them into the Properties it returns.
 */
package selrotia;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import core.util.MessageBundle;

public class SelroTiaMsg extends MessageBundle
{
	/**
	 * Must stay declared before the static block, which fills it during class initialisation.
	 */
	private static Map<String, String> keyOverrides = new HashMap<String, String>();

	private static SelroTiaMsg instance;

	/**
	 * Creates the singleton during class loading; the texts looked up here are fixed then and not
	 * refreshed.
	 */
	static
	{
		final String statusText = SelroTiaMsg.Instance().Get("&Prozess-Status");
		final String statusLongText = SelroTiaMsg.Instance().Get("&Prozess-Status Kennzeichnung");
		keyOverrides.put("&Kennzeichnung_in_ProzessketteS", statusText);
		keyOverrides.put("&Kennzeichnung_in_ProzessketteL", statusLongText);
	}

	public static SelroTiaMsg Instance()
	{
		if(instance == null)
		{
			instance = new SelroTiaMsg();
		}
		return instance;
	}

	private SelroTiaMsg()
	{
		super("selrotia.lang.selrotia_messages");
	}

	@Override
	public Properties getProperties()
	{
		final Properties p = super.getProperties();
		if(p != null)
		{
			// Same flag gate as in Get, but here the texts are looked up again on each call.
			if(SelroTia_Out_Ini_Cfg.Instance().isColorInPkProzessStatus())
			{
				final String statusText = SelroTiaMsg.Instance().Get("&Prozess-Status");
				final String statusLongText = SelroTiaMsg.Instance().Get("&Prozess-Status Kennzeichnung");
				p.setProperty("&Kennzeichnung_in_ProzessketteS", statusText);
				p.setProperty("&Kennzeichnung_in_ProzessketteL", statusLongText);
			}
		}
		return p;
	}

	@Override
	public String Get(String text)
	{
		final String s = keyOverrides.get(text);
		if(s != null)
		{
			// The flag is checked on every call, so overrides apply only while it is on; otherwise
			// the bundle's own text for the key is returned.
			if(SelroTia_Out_Ini_Cfg.Instance().isColorInPkProzessStatus())
			{
				return s;
			}
		}
		return super.Get(text);
	}
}
