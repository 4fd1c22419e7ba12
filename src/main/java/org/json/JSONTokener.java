package org.json;

/**
 * Reads characters and JSON values from a string, one step at a time.
 */
public class JSONTokener {

	private final String text;
	private int index;

	public JSONTokener(String s) {
		this.text = (s != null) ? s : "";
	}

	/**
	 * Steps back one character, so that next() gives it again.
	 */
	public void back() {
		if(index > 0) index--;
	}

	/**
	 * Next character, or 0 at the end of the text.
	 */
	public char next() {
		if(index < text.length()) return text.charAt(index++);

		index = text.length() + 1;
		return 0;
	}

	/**
	 * Text up to the delimiter or the end of the line, trimmed; the delimiter is not read.
	 */
	public String nextTo(char delimiter) {
		StringBuilder sb = new StringBuilder();
		for(;;) {
			char c = next();
			if(c == delimiter || c == 0 || c == '\n' || c == '\r') {
				if(c != 0) back();
				return sb.toString().trim();
			}
			sb.append(c);
		}
	}

	public JSONException syntaxError(String message) {
		return new JSONException(message + " at " + index);
	}

	/**
	 * Next character that is not white space, or 0 at the end.
	 */
	char nextClean() {
		for(;;) {
			char c = next();
			if(c == 0 || c > ' ') return c;
		}
	}

	/**
	 * A string up to the closing quote; the opening quote has been read.
	 */
	String nextString(char quote) {
		StringBuilder sb = new StringBuilder();
		for(;;) {
			char c = next();
			switch(c) {
			case 0:
			case '\n':
			case '\r':
				throw syntaxError("Unterminated string");
			case '\\':
				c = next();
				switch(c) {
				case 'b': sb.append('\b'); break;
				case 't': sb.append('\t'); break;
				case 'n': sb.append('\n'); break;
				case 'f': sb.append('\f'); break;
				case 'r': sb.append('\r'); break;
				case 'u':
					if(index + 4 > text.length()) throw syntaxError("Illegal escape");
					try {
						sb.append((char) Integer.parseInt(text.substring(index, index + 4), 16));
					} catch(NumberFormatException e) {
						throw syntaxError("Illegal escape");
					}
					index += 4;
					break;
				case '"':
				case '\'':
				case '\\':
				case '/':
					sb.append(c);
					break;
				default:
					throw syntaxError("Illegal escape");
				}
				break;
			default:
				if(c == quote) return sb.toString();
				sb.append(c);
			}
		}
	}

	/**
	 * The next value: a string, number, boolean, null (as Java null), JSONObject or JSONArray.
	 * Unquoted text is taken as a string.
	 */
	Object nextValue() {
		char c = nextClean();
		switch(c) {
		case '"':
		case '\'':
			return nextString(c);
		case '{':
			back();
			return new JSONObject(this);
		case '[':
			back();
			return new JSONArray(this);
		}

		StringBuilder sb = new StringBuilder();
		while(c >= ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
			sb.append(c);
			c = next();
		}
		back();

		String s = sb.toString().trim();
		if(s.length() == 0) throw syntaxError("Missing value");
		if(s.equalsIgnoreCase("true")) return Boolean.TRUE;
		if(s.equalsIgnoreCase("false")) return Boolean.FALSE;
		if(s.equalsIgnoreCase("null")) return null;

		char first = s.charAt(0);
		if((first >= '0' && first <= '9') || first == '-') {
			try {
				if(s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0)
					return Double.valueOf(s);

				long l = Long.parseLong(s);
				if(l == (int) l) return Integer.valueOf((int) l);
				return Long.valueOf(l);

			} catch(NumberFormatException e) {
				// not a number: kept as text
			}
		}
		return s;
	}

}
