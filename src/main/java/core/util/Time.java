package core.util;

/**
 * A time of day in hours and minutes; toString gives "HH:mm", e.g. "09:05".
 */
public class Time
{
	private final int hours;
	private final int minutes;

	public Time(int hours, int minutes)
	{
		this.hours = hours;
		this.minutes = minutes;
	}

	@Override
	public String toString()
	{
		return String.format("%02d:%02d", hours, minutes);
	}
}
