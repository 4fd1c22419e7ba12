package ts.util.ptypes;

import java.util.HashMap;

/**
 * Map from int keys to objects.
 */
public class IntObjectMap extends HashMap<Integer, Object>
{
  public IntObjectMap(int initialCapacity)
  {
    super(initialCapacity);
  }
}
