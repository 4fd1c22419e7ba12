package core.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * String key/value settings with typed getters and setters, prefix subsets and two text forms:
 * files in java.util.Properties format (load/save) and one-line property strings
 * "key=value;key=value" (toPropertyString/parse), where '\' escapes ';', '=' and '\' itself.
 */
public class TsProperties
{
	private final Properties props = new Properties();

	public TsProperties()
	{
	}

	/**
	 * Copies a TsProperties or Map (values as text) or parses a property string; null gives an
	 * empty set.
	 */
	public TsProperties(Object source)
	{
		merge(source);
	}

	/** A set of the given key, value, key, value ... pairs. */
	public static TsProperties of(String... keysAndValues)
	{
		TsProperties p = new TsProperties();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2)
		{
			p.setString(keysAndValues[i], keysAndValues[i + 1]);
		}
		return p;
	}

	// ------------------------------------------------------------------
	// reading
	// ------------------------------------------------------------------

	public String getProperty(String key, String defaultValue)
	{
		return props.getProperty(key, defaultValue);
	}

	/** The value as int; a missing or non-numeric value gives defaultValue. */
	public int getProperty(String key, int defaultValue)
	{
		String s = props.getProperty(key);
		try
		{
			return s != null ? Integer.parseInt(s.trim()) : defaultValue;
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public boolean getProperty(String key, boolean defaultValue)
	{
		return getBoolean(key, defaultValue);
	}

	/**
	 * true/t/yes/y/on/1 and false/f/no/n/off/0 (any case); a missing or other value gives
	 * defaultValue.
	 */
	public Boolean getBoolean(String key, Boolean defaultValue)
	{
		String s = props.getProperty(key);
		s = s != null ? s.trim().toLowerCase() : "";
		switch (s)
		{
			case "true": case "t": case "yes": case "y": case "on": case "1":
				return Boolean.TRUE;
			case "false": case "f": case "no": case "n": case "off": case "0":
				return Boolean.FALSE;
			default:
				return defaultValue;
		}
	}

	public static String getProperty(TsProperties p, String key, String defaultValue)
	{
		return p != null ? p.getProperty(key, defaultValue) : defaultValue;
	}

	public static int getInt(TsProperties p, String key, int defaultValue)
	{
		return p != null ? p.getProperty(key, defaultValue) : defaultValue;
	}

	public static int getIntProperty(TsProperties p, String key, int defaultValue)
	{
		return getInt(p, key, defaultValue);
	}

	public int size()
	{
		return props.size();
	}

	// ------------------------------------------------------------------
	// writing
	// ------------------------------------------------------------------

	/** A null value removes the key. */
	public void setString(String key, String value)
	{
		if (value == null)
			props.remove(key);
		else
			props.setProperty(key, value);
	}

	public void putString(String key, String value)
	{
		setString(key, value);
	}

	public void setValue(String key, String value)
	{
		setString(key, value);
	}

	public void putValue(String key, Object value)
	{
		setString(key, value == null ? null : value.toString());
	}

	public void set(String key, String value)
	{
		setString(key, value);
	}

	public void setInt(String key, int value)
	{
		setString(key, String.valueOf(value));
	}

	public void putInt(String key, int value)
	{
		setInt(key, value);
	}

	public void setBoolean(String key, boolean value)
	{
		setString(key, String.valueOf(value));
	}

	public void putBoolean(String key, boolean value)
	{
		setBoolean(key, value);
	}

	public void setProperty(String key, boolean value)
	{
		setBoolean(key, value);
	}

	public void removeKey(Object key)
	{
		props.remove(key);
	}

	public void clear()
	{
		props.clear();
	}

	/**
	 * Adds (and overwrites with) the entries of a TsProperties or Map, values as text, or of a
	 * property string. Entries with a null key or value are skipped.
	 */
	public void merge(Object source)
	{
		if (source instanceof TsProperties)
		{
			props.putAll(((TsProperties) source).props);
		}
		else if (source instanceof Map)
		{
			for (Map.Entry<?, ?> e : ((Map<?, ?>) source).entrySet())
			{
				if (e.getKey() != null && e.getValue() != null)
					props.setProperty(e.getKey().toString(), e.getValue().toString());
			}
		}
		else if (source != null)
		{
			parse(source.toString(), false);
		}
	}

	public void addAll(Object source)
	{
		merge(source);
	}

	// ------------------------------------------------------------------
	// prefixes
	// ------------------------------------------------------------------

	/**
	 * The entries whose key starts with prefix (ignoreCase: compared ignoring case); keepPrefix
	 * keeps the prefix in their keys, else it is cut off.
	 */
	public TsProperties subset(String prefix, boolean keepPrefix, boolean ignoreCase)
	{
		TsProperties sub = new TsProperties();
		int n = prefix.length();
		for (String key : props.stringPropertyNames())
		{
			if (key.regionMatches(ignoreCase, 0, prefix, 0, n))
				sub.props.setProperty(keepPrefix ? key : key.substring(n), props.getProperty(key));
		}
		return sub;
	}

	public TsProperties getSubset(String prefix, boolean keepPrefix, boolean ignoreCase)
	{
		return subset(prefix, keepPrefix, ignoreCase);
	}

	public TsProperties getByPrefix(String prefix, boolean keepPrefix, boolean ignoreCase)
	{
		return subset(prefix, keepPrefix, ignoreCase);
	}

	public TsProperties extractPrefixed(String prefix, boolean keepPrefix, boolean ignoreCase)
	{
		return subset(prefix, keepPrefix, ignoreCase);
	}

	public TsProperties extractWithPrefix(String prefix, boolean keepPrefix, boolean ignoreCase)
	{
		return subset(prefix, keepPrefix, ignoreCase);
	}

	/**
	 * Removes the entries whose key starts with prefix; with removeMatching false it keeps only
	 * those instead, as subset(prefix, keepPrefix, ignoreCase) gives them.
	 */
	public void removeByPrefix(String prefix, boolean keepPrefix, boolean ignoreCase, boolean removeMatching)
	{
		if (removeMatching)
		{
			props.keySet().removeAll(subset(prefix, true, ignoreCase).props.keySet());
		}
		else
		{
			TsProperties sub = subset(prefix, keepPrefix, ignoreCase);
			props.clear();
			props.putAll(sub.props);
		}
	}

	public void filterPrefix(String prefix, boolean keepPrefix, boolean ignoreCase, boolean removeMatching)
	{
		removeByPrefix(prefix, keepPrefix, ignoreCase, removeMatching);
	}

	/**
	 * A copy of p with prefix put before every key; with skipPrefixed, keys that already start
	 * with it stay as they are.
	 */
	public static TsProperties withPrefix(TsProperties p, String prefix, boolean skipPrefixed)
	{
		TsProperties result = new TsProperties();
		for (String key : p.props.stringPropertyNames())
		{
			boolean keep = skipPrefixed && key.startsWith(prefix);
			result.props.setProperty(keep ? key : prefix + key, p.props.getProperty(key));
		}
		return result;
	}

	// ------------------------------------------------------------------
	// views
	// ------------------------------------------------------------------

	/** The entries, sorted by key. */
	private TreeMap<String, String> sorted()
	{
		TreeMap<String, String> map = new TreeMap<String, String>();
		for (String key : props.stringPropertyNames())
		{
			map.put(key, props.getProperty(key));
		}
		return map;
	}

	/** Iterator of Map.Entry (String key, String value), sorted by key. */
	public Iterator<Map.Entry<String, String>> entryIterator()
	{
		return sorted().entrySet().iterator();
	}

	public Iterator<String> keyIterator()
	{
		return sorted().keySet().iterator();
	}

	/** The entries as String[]{key, value}, sorted by key. */
	public List<String[]> toEntryList()
	{
		List<String[]> list = new ArrayList<String[]>();
		for (Map.Entry<String, String> e : sorted().entrySet())
		{
			list.add(new String[] { e.getKey(), e.getValue() });
		}
		return list;
	}

	/** The entries themselves (not a copy). */
	public Properties getProperties()
	{
		return props;
	}

	public Properties toProperties()
	{
		return getProperties();
	}

	public Map<Object, Object> asMap()
	{
		return getProperties();
	}

	// ------------------------------------------------------------------
	// text forms
	// ------------------------------------------------------------------

	/** "key=value" lines sorted by key, for display. */
	public String toText()
	{
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted().entrySet())
		{
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		return sb.toString();
	}

	/** One-line form "key=value;key=value", sorted by key; separator null means ";". */
	public String toPropertyString(String separator)
	{
		String sep = separator != null ? separator : ";";
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted().entrySet())
		{
			if (sb.length() > 0)
				sb.append(sep);
			sb.append(escape(e.getKey(), "=")).append('=').append(escape(e.getValue(), ""));
		}
		return sb.toString();
	}

	public String toPropertyString()
	{
		return toPropertyString(null);
	}

	public String serialize()
	{
		return toPropertyString(null);
	}

	private static String escape(String s, String more)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray())
		{
			if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else
			{
				if (c == '\\' || c == ';' || more.indexOf(c) >= 0)
					sb.append('\\');
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Adds the entries of a text of "key=value" parts separated by ';' or line breaks, as
	 * toPropertyString writes it; trim drops blanks around keys and values. A part without '='
	 * is a key with an empty value.
	 */
	public void parse(String text, boolean trim)
	{
		if (text == null)
			return;
		StringBuilder key = new StringBuilder();
		StringBuilder value = null;
		for (int i = 0; i <= text.length(); i++)
		{
			char c = i < text.length() ? text.charAt(i) : '\n';
			StringBuilder cur = value != null ? value : key;
			if (c == '\\' && i + 1 < text.length())
			{
				char n = text.charAt(++i);
				cur.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			}
			else if (c == ';' || c == '\n' || c == '\r')
			{
				String k = trim ? key.toString().trim() : key.toString();
				if (k.length() > 0)
					props.setProperty(k, value == null ? "" : trim ? value.toString().trim() : value.toString());
				key.setLength(0);
				value = null;
			}
			else if (c == '=' && value == null)
				value = new StringBuilder();
			else
				cur.append(c);
		}
	}

	/** The property string as a new set; null gives an empty set. */
	public static TsProperties parse(String text)
	{
		return parse(text, Boolean.FALSE);
	}

	public static TsProperties parse(String text, Boolean trim)
	{
		TsProperties p = new TsProperties();
		p.parse(text, trim != null && trim.booleanValue());
		return p;
	}

	/** Adds the entries of a text source (its toString text); flags are not used. */
	public boolean parse(Object source, int flags)
	{
		int before = size();
		parse(source != null ? source.toString() : null, false);
		return size() > before;
	}

	// ------------------------------------------------------------------
	// files
	// ------------------------------------------------------------------

	/** Adds the entries of a properties file; false when it can't be read. */
	public boolean load(String fileName)
	{
		try (InputStream in = new FileInputStream(fileName))
		{
			props.load(in);
			return true;
		}
		catch (IOException | IllegalArgumentException e)
		{
			return false;
		}
	}

	/** As load(fileName); the further arguments (callers pass null, false, 0) change nothing. */
	public boolean load(String fileName, Object options, boolean strict, int flags)
	{
		return load(fileName);
	}

	public boolean loadFile(String fileName, int flags)
	{
		return load(fileName);
	}

	/** A new set with the entries of a properties file, empty when it can't be read. */
	public static TsProperties load2(String fileName)
	{
		TsProperties p = new TsProperties();
		p.load(fileName);
		return p;
	}

	/** Writes the entries as a properties file; false when it can't be written. */
	public boolean save(String fileName)
	{
		try (OutputStream out = new FileOutputStream(fileName))
		{
			props.store(out, null);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public boolean saveTo(String fileName)
	{
		return save(fileName);
	}
}
