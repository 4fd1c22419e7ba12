package org.json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * An ordered sequence of values, read from and written as JSON text. A JSON null is held as a
 * Java null.
 */
public class JSONArray {

	private final List<Object> list = new ArrayList<Object>();

	public JSONArray() {
	}

	public JSONArray(String source) throws JSONException {
		this(new JSONTokener(source));
	}

	JSONArray(JSONTokener x) throws JSONException {
		if(x.nextClean() != '[') throw x.syntaxError("A JSONArray text must start with '['");
		if(x.nextClean() == ']') return;

		x.back();
		for(;;) {
			list.add(x.nextValue());

			char c = x.nextClean();
			if(c == ']') return;
			if(c != ',') throw x.syntaxError("Expected a ',' or ']'");
		}
	}

	/**
	 * The value at the index, which may be null for a JSON null.
	 *
	 * @throws JSONException if the index is out of range.
	 */
	public Object get(int index) throws JSONException {
		if(index < 0 || index >= list.size()) throw new JSONException("JSONArray[" + index + "] not found.");
		return list.get(index);
	}

	/**
	 * The value at the index as text, or the default when there is none.
	 */
	public String optString(int index, String defaultValue) {
		Object o = opt(index);
		return (o == null) ? defaultValue : o.toString();
	}

	/**
	 * The array at the index, or null when the value there is not an array.
	 */
	public JSONArray optJSONArray(int index) {
		Object o = opt(index);
		return (o instanceof JSONArray) ? (JSONArray) o : null;
	}

	/**
	 * The value at the index, or null when the index is out of range.
	 */
	public Object opt(int index) {
		return (index < 0 || index >= list.size()) ? null : list.get(index);
	}

	public int length() {
		return list.size();
	}

	public JSONObject optJSONObject(int index) {
		Object o = opt(index);
		return (o instanceof JSONObject) ? (JSONObject) o : null;
	}

	public JSONArray put(Object value) {
		list.add(value);
		return this;
	}

	/**
	 * An object pairing each name with the value at the same index; null when names or this array
	 * is empty.
	 */
	public JSONObject toJSONObject(JSONArray names) throws JSONException {
		if(names == null || names.length() == 0 || list.isEmpty()) return null;

		JSONObject jo = new JSONObject();
		for(int i = 0; i < names.length(); i++)
			jo.put(names.optString(i, null), opt(i));
		return jo;
	}

	@Override
	public String toString() {
		return write(new StringWriter(), 0, 0).toString();
	}

	/**
	 * Writes the JSON text. The brackets stand indent blanks in, the values indent + indentFactor.
	 */
	public Writer write(Writer writer, int indentFactor, int indent) throws JSONException {
		try {
			int newIndent = indent + indentFactor;
			writer.write('[');

			if(list.size() == 1) {
				JSONObject.writeValue(writer, list.get(0), indentFactor, indent);

			} else if(list.size() > 1) {
				for(int i = 0; i < list.size(); i++) {
					if(i > 0) writer.write(',');
					if(indentFactor > 0) writer.write('\n');
					JSONObject.indent(writer, newIndent);
					JSONObject.writeValue(writer, list.get(i), indentFactor, newIndent);
				}
				if(indentFactor > 0) writer.write('\n');
				JSONObject.indent(writer, indent);
			}

			writer.write(']');
			return writer;

		} catch(IOException e) {
			throw new JSONException(e);
		}
	}

}
