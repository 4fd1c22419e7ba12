package core.util;

/**
 * A duration in seconds, split into weeks, days, hours, minutes and seconds.
 */
public class DurationValue
{
	private long value;

	/** Sets the duration in seconds. */
	public void setValue(long seconds)
	{
		value = seconds;
	}

	public long getWeeks()
	{
		return value / (7 * 86400L);
	}

	public long getDays()
	{
		return value / 86400L % 7;
	}

	public long getHours()
	{
		return value / 3600L % 24;
	}

	public long getMinutes()
	{
		return value / 60L % 60;
	}

	public long getSeconds()
	{
		return value % 60;
	}

	/** E.g. "1w 2d 03:04:05". */
	public String format()
	{
		return String.format("%dw %dd %02d:%02d:%02d", getWeeks(), getDays(), getHours(), getMinutes(), getSeconds());
	}
}
