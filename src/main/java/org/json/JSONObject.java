package org.json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * An unordered set of name/value pairs, read from and written as JSON text. The map that holds
 * the pairs comes from createMap(), which subclasses override to keep the keys sorted or in insertion
 * order. A JSON null is held as a Java null.
 */
public class JSONObject {

	private final Map<String, Object> map;

	public JSONObject() {
		this.map = createMap();
	}

	/**
	 * Copies the entries of the map; entries with a null value are left out.
	 */
	public JSONObject(Map<String, Object> m) {
		this();
		if(m == null) return;

		for(Map.Entry<String, Object> e : m.entrySet()) {
			if(e.getValue() != null) map.put(e.getKey(), e.getValue());
		}
	}

	public JSONObject(String source) throws JSONException {
		this(new JSONTokener(source));
	}

	JSONObject(JSONTokener x) throws JSONException {
		this();
		if(x.nextClean() != '{') throw x.syntaxError("A JSONObject text must begin with '{'");

		for(;;) {
			char c = x.nextClean();
			if(c == 0) throw x.syntaxError("A JSONObject text must end with '}'");
			if(c == '}') return;

			x.back();
			Object key = x.nextValue();
			if(x.nextClean() != ':') throw x.syntaxError("Expected a ':' after a key");

			map.put(String.valueOf(key), x.nextValue());

			c = x.nextClean();
			if(c == '}') return;
			if(c != ',') throw x.syntaxError("Expected a ',' or '}'");
		}
	}

	/**
	 * Creates the map that holds the pairs.
	 */
	protected Map<String, Object> createMap() {
		return new HashMap<String, Object>();
	}

	/**
	 * The value of the key, which may be null for a JSON null.
	 *
	 * @throws JSONException if the key is missing.
	 */
	public Object get(String key) throws JSONException {
		if(!map.containsKey(key)) throw new JSONException("JSONObject[" + quote(key) + "] not found.");
		return map.get(key);
	}

	/**
	 * Number of keys.
	 */
	public int length() {
		return map.size();
	}

	/**
	 * The keys as an array, or null when there are none.
	 */
	public JSONArray names() {
		if(map.isEmpty()) return null;

		JSONArray names = new JSONArray();
		for(String key : map.keySet())
			names.put(key);
		return names;
	}

	/**
	 * The keys of the object, or null when there are none.
	 */
	public static String[] getNames(JSONObject jo) {
		if(jo == null || jo.map.isEmpty()) return null;
		return jo.map.keySet().toArray(new String[0]);
	}

	public Object opt(String key) {
		return (key == null) ? null : map.get(key);
	}

	/**
	 * A Boolean, or the text "true" or "false" in any case; else the default.
	 */
	public boolean optBoolean(String key, boolean defaultValue) {
		Object o = opt(key);
		if(o instanceof Boolean) return ((Boolean) o).booleanValue();
		if("true".equalsIgnoreCase(String.valueOf(o))) return true;
		if("false".equalsIgnoreCase(String.valueOf(o))) return false;
		return defaultValue;
	}

	/**
	 * A number, or text that reads as a number; else the default.
	 */
	public int optInt(String key, int defaultValue) {
		Object o = opt(key);
		if(o instanceof Number) return ((Number) o).intValue();
		if(o instanceof String) {
			try {
				return (int) Double.parseDouble(((String) o).trim());
			} catch(NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	public JSONObject optJSONObject(String key) {
		Object o = opt(key);
		return (o instanceof JSONObject) ? (JSONObject) o : null;
	}

	public String optString(String key, String defaultValue) {
		Object o = opt(key);
		return (o == null) ? defaultValue : o.toString();
	}

	/**
	 * Sets the value of the key; a null value removes the key.
	 */
	public JSONObject put(String key, Object value) throws JSONException {
		if(key == null) throw new JSONException("Null key.");

		if(value == null)
			map.remove(key);
		else
			map.put(key, value);
		return this;
	}

	/**
	 * The values of the given keys, in their order; null when names is null or empty.
	 */
	public JSONArray toJSONArray(JSONArray names) {
		if(names == null || names.length() == 0) return null;

		JSONArray ja = new JSONArray();
		for(int i = 0; i < names.length(); i++)
			ja.put(opt(names.optString(i, null)));
		return ja;
	}

	@Override
	public String toString() {
		return toString(0);
	}

	/**
	 * The JSON text, with each level indented by indentFactor blanks; 0 gives one line.
	 */
	public String toString(int indentFactor) {
		return write(new StringWriter(), indentFactor, 0).toString();
	}

	/**
	 * Writes the JSON text. The braces stand indent blanks in, the pairs indent + indentFactor.
	 */
	public Writer write(Writer writer, int indentFactor, int indent) throws JSONException {
		try {
			boolean comma = false;
			int newIndent = indent + indentFactor;
			writer.write('{');

			if(map.size() == 1) {
				Map.Entry<String, Object> e = map.entrySet().iterator().next();
				writer.write(quote(e.getKey()));
				writer.write(indentFactor > 0 ? ": " : ":");
				writeValue(writer, e.getValue(), indentFactor, indent);

			} else if(map.size() > 1) {
				for(Map.Entry<String, Object> e : map.entrySet()) {
					if(comma) writer.write(',');
					if(indentFactor > 0) writer.write('\n');
					indent(writer, newIndent);
					writer.write(quote(e.getKey()));
					writer.write(indentFactor > 0 ? ": " : ":");
					writeValue(writer, e.getValue(), indentFactor, newIndent);
					comma = true;
				}
				if(indentFactor > 0) writer.write('\n');
				indent(writer, indent);
			}

			writer.write('}');
			return writer;

		} catch(IOException e) {
			throw new JSONException(e);
		}
	}

	static void indent(Writer writer, int indent) throws IOException {
		for(int i = 0; i < indent; i++)
			writer.write(' ');
	}

	/**
	 * Writes one value: objects and arrays as JSON, numbers and booleans as they are, a JSONString by its
	 * own text, null as null, anything else as a quoted string.
	 */
	static Writer writeValue(Writer writer, Object value, int indentFactor, int indent) throws JSONException, IOException {
		if(value == null) {
			writer.write("null");
		} else if(value instanceof JSONObject) {
			((JSONObject) value).write(writer, indentFactor, indent);
		} else if(value instanceof JSONArray) {
			((JSONArray) value).write(writer, indentFactor, indent);
		} else if(value instanceof Number || value instanceof Boolean) {
			writer.write(value.toString());
		} else if(value instanceof JSONString) {
			writer.write(((JSONString) value).toText());
		} else {
			writer.write(quote(value.toString()));
		}
		return writer;
	}

	/**
	 * The string in double quotes, with quotes, backslashes and control characters escaped.
	 */
	static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for(int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch(c) {
			case '"':  sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\b': sb.append("\\b"); break;
			case '\t': sb.append("\\t"); break;
			case '\n': sb.append("\\n"); break;
			case '\f': sb.append("\\f"); break;
			case '\r': sb.append("\\r"); break;
			default:
				if(c < ' ')
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

}
