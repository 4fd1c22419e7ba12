package ts.util.ptypes;

import java.util.Arrays;

/**
 * Growing list of int values.
 */
public class IntList
{
  private int[] values = new int[10];
  private int size;

  public int size()
  {
    return size;
  }

  public int get(int index)
  {
    if (index < 0 || index >= size)
      throw new IndexOutOfBoundsException("index " + index + ", size " + size);
    return values[index];
  }

  public void add(int value)
  {
    insert(size, value);
  }

  /**
   * insert value at index; the values from index on move up by one
   */
  public void insert(int index, int value)
  {
    if (size == values.length)
      values = Arrays.copyOf(values, size * 2);
    System.arraycopy(values, index, values, index + 1, size - index);
    values[index] = value;
    size++;
  }

  public int[] toArray()
  {
    return Arrays.copyOf(values, size);
  }

  /**
   * @return the values in target if it is large enough, else in a new array
   */
  public int[] toArray(int[] target)
  {
    if (target == null || target.length < size)
      return toArray();
    System.arraycopy(values, 0, target, 0, size);
    return target;
  }
}
