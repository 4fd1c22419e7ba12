package core.util;

import java.util.Locale;
import java.util.Properties;

/**
 * Sets the default locale from the program's language setting.
 */
public class LocaleUtil
{
	private LocaleUtil()
	{
	}

	/**
	 * Sets the default locale to the two-letter language in props "LANG" (set at the start from
	 * the language setting); nothing changes without it. args are not read.
	 */
	public static void setDefault(String[] args, Properties props)
	{
		String lang = props != null ? props.getProperty("LANG") : null;
		if (lang != null && lang.trim().length() == 2)
			Locale.setDefault(new Locale(lang.trim().toLowerCase(Locale.ROOT)));
	}
}
