package core.util;

/**
 * Three values handed back together; usable where a Tuple is expected.
 */
public class Triple extends Tuple
{
	public Object third;

	public Triple(Object first, Object second, Object third)
	{
		super(first, second);
		this.third = third;
	}
}
