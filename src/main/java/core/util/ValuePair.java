package core.util;

/**
 * A value and its companion, e.g. a name and its title; a Tuple under the name its callers use.
 */
public class ValuePair extends Tuple
{
	public ValuePair(Object first, Object second)
	{
		super(first, second);
	}
}
