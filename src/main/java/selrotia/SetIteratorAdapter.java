package selrotia;

import java.util.Iterator;
import java.util.Set;

/**
 * Read-only iterator over a set (remove is not supported).
 */
class SetIteratorAdapter implements Iterator<Object>
{
	private final Iterator<?> iterator;

	SetIteratorAdapter(Set<?> set)
	{
		this.iterator = set.iterator();
	}

	@Override
	public boolean hasNext()
	{
		return iterator.hasNext();
	}

	@Override
	public Object next()
	{
		return iterator.next();
	}
}
