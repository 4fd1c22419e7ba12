package core.util;

/**
 * Two values handed back together.
 */
public class Tuple
{
	public Object first;
	public Object second;

	public Tuple(Object first, Object second)
	{
		this.first = first;
		this.second = second;
	}
}
