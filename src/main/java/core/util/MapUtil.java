package core.util;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Typed reads from parameter maps (Map or Properties): a missing key, a null map or a value of
 * another type gives the caller's default.
 */
public class MapUtil
{
	private MapUtil()
	{
	}

	/**
	 * Map with String keys that finds a key in any case; keys keep the case they were first put in.
	 */
	public static class IgnoreCase_String_Map<V> extends TreeMap<String, V>
	{
		private static final long serialVersionUID = 1L;

		public IgnoreCase_String_Map()
		{
			super(String.CASE_INSENSITIVE_ORDER);
		}

		/** The capacity is not needed by a sorted map and is ignored. */
		public IgnoreCase_String_Map(int capacity)
		{
			this();
		}

		/** null for a key that is null or no String. */
		@Override
		public V get(Object key)
		{
			return key instanceof String ? super.get(key) : null;
		}
	}

	private static Object get(Map<?, ?> map, String key)
	{
		return map == null || key == null ? null : map.get(key);
	}

	/** The value as text (toString), or def if it is missing. */
	public static String evalTo_String(Map<?, ?> map, String key, String def)
	{
		return StringUtil.valueOf(get(map, key), def);
	}

	/** The value as a flag (see BooleanUtil), or def. */
	public static boolean evalTo_boolean(Map<?, ?> map, String key, boolean def)
	{
		return BooleanUtil.booleanValue(get(map, key), def);
	}

	public static Boolean evalTo_Boolean(Map<?, ?> map, String key, Boolean def)
	{
		return BooleanUtil.toBoolean(get(map, key), def);
	}

	/** The value as an int (a number or numeric text), or def. */
	public static int evalTo_int(Map<?, ?> map, String key, int def)
	{
		return NumberUtil.convertTo_int(get(map, key), def);
	}

	public static int evalTo_1String2int(Map<?, ?> map, String key, int def)
	{
		return evalTo_int(map, key, def);
	}

	/** The value if it is a Vector, a copy if it is another List, else def. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Vector evalTo_Vector(Map<?, ?> map, String key, Vector def)
	{
		Object o = get(map, key);
		if (o instanceof Vector)
			return (Vector) o;
		return o instanceof List ? new Vector((List) o) : def;
	}

	/** The value if it is an instance of type, else def. */
	@SuppressWarnings("unchecked")
	public static <T> T evalTo_Object(Map<?, ?> map, String key, Class<?> type, Object def)
	{
		Object o = get(map, key);
		return (T) (o != null && (type == null || type.isInstance(o)) ? o : def);
	}

	/** The value, or def if it is missing. */
	@SuppressWarnings("unchecked")
	public static <T> T evalTo_Object(Map<?, ?> map, String key, Object def)
	{
		return (T) evalTo_Object(map, key, null, def);
	}

	public static <T> T getValue(Map<?, ?> map, String key, Object def)
	{
		return evalTo_Object(map, key, def);
	}

	public static <T> T getAs(Map<?, ?> map, String key, Class<?> type, Object def)
	{
		return evalTo_Object(map, key, type, def);
	}

	public static <T> T getValueOfType(Map<?, ?> map, String key, Class<?> type, Object def)
	{
		return evalTo_Object(map, key, type, def);
	}

	public static <T> T evalTo_Instance(Map<?, ?> map, String key, Class<?> type, Object def)
	{
		return evalTo_Object(map, key, type, def);
	}

	public static <T> T evalTo(Map<?, ?> map, String key, Class<?> type, Object def)
	{
		return evalTo_Object(map, key, type, def);
	}

	/** Copies all entries of source into target; either may be null. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void putAll(Map target, Map source)
	{
		if (target != null && source != null)
			target.putAll(source);
	}
}
