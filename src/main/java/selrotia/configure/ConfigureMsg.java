package selrotia.configure;

import core.util.MessageBundle;

/**
 * Texts of the settings dialog (keys "~configure.*"); as a ValueListener it gives the ConfigEditor
 * its labels.
 */
public class ConfigureMsg extends MessageBundle
{
	private static ConfigureMsg instance = null;

	public static ConfigureMsg instance()
	{
		if (instance == null)
		{
			instance = new ConfigureMsg();
		}
		return instance;
	}

	private ConfigureMsg()
	{
		super("selrotia.lang.selrotia_configure_messages");
	}

	/**
	 * Without a text, a "~" key gives its last part with blanks for '_' ("~configure.Logging" gives
	 * "Logging"), as the ConfigEditor shows it.
	 */
	@Override
	public String Get(String key)
	{
		String text = lookup(key);
		if (text != null || key == null || !key.startsWith("~"))
			return text != null ? text : super.Get(key);
		return key.substring(key.lastIndexOf('.') + 1).replace('_', ' ').replace("~", "");
	}
}
