package selrotia.barchart_in_table;

import selrotia.SelroTiaMsg;

/**
 * Unit of a node duration (NODE.VWZ_UNIT): seconds, minutes, hours or days.
 */
public enum TimeUnit
{
	SECS("&Sekunden"), MINS("&Minuten"), HRS("&Stunden"), DAYS("&Tage");

	private final String msgKey;

	TimeUnit(String msgKey)
	{
		this.msgKey = msgKey;
	}

	/**
	 * The unit's text for the user, e.g. "Stunden" for HRS.
	 */
	public String getDisplayName()
	{
		return SelroTiaMsg.Instance().Get(msgKey);
	}

	/**
	 * The unit whose name ("HRS") or display name ("Stunden") equals the trimmed text, ignoring
	 * case; null for any other text.
	 */
	public static TimeUnit parse(String text)
	{
		if (text == null)
			return null;
		String s = text.trim();
		for (TimeUnit unit : values())
		{
			if (unit.name().equalsIgnoreCase(s) || unit.getDisplayName().equalsIgnoreCase(s))
				return unit;
		}
		return null;
	}
}
