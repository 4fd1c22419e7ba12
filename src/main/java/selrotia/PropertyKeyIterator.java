package selrotia;

import java.util.Properties;

/**
 * Read-only iterator over the keys of properties.
 */
final class PropertyKeyIterator extends SetIteratorAdapter
{
	PropertyKeyIterator(Properties properties)
	{
		super(properties.keySet());
	}
}
