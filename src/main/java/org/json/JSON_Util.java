/*
 * Static helpers that turn strings, files, maps and arrays into JSONObject and JSONArray values
 * and back. Most of them report errors by printing to standard output and returning null or false
 * instead of throwing. Parsing trims the input, rejects blank strings and prints a tagged message
 * when parsing fails. File reads go through IOUtil for the text and then use the same parse paths.
 * File writes wrap a FileOutputStream in a BufferedWriter and close both in a finally block.
 * MapType chooses the backing map, so callers can get sorted, insertion-ordered or caller-supplied
 * key storage.
 */
package org.json;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import core.util.DateFormatUtil;
import core.util.IOUtil;
import core.util.StringUtil;
import core.util.UrlEncodeUtil;

public class JSON_Util {
    /**
     * Shared pattern for getTimestamp: a local date and time to the second, with a literal T and
     * no zone or fraction part.
     */
    static java.text.SimpleDateFormat isoDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    
    /**
     * True only for non-blank text whose first character is '{'. No parsing is done, so a string
     * that merely starts with a brace still returns true.
     */
    public static boolean isObjectString(String text) {
        if(text == null) return false;
        if(text.trim().length() < 1) return false;
        if(text.startsWith("{")) return true;
        return false;
    }

    /**
     * Same check as isObjectString, but for a leading '['.
     */
    public static boolean isArrayString(String text) {
        if(text == null) return false;
        if(text.trim().length() < 1) return false;
        if(text.startsWith("[")) return true;
        return false;
    }
    
    /**
     * Objects from these two factories keep their keys sorted (TreeMap) or in insertion order
     * (LinkedHashMap).
     */
    public static JSONObject createSortedObject() {
        return new SortedJSONObject();
    }
    
    public static JSONObject createOrderedObject() {
        return new OrderedJSONObject();
    }
    
	/**
	 * Parses with no source label and with logging on. Returns null for blank or invalid text.
	 */
	public static JSONObject createJSONObject(String jsonString) {
	    return parseObject(jsonString, null);
	}
	public static JSONObject parseObject(String jsonString, String source) {
	    return parseObjectLenient(jsonString, source, true);
	}

	/**
	 * Returns null both for null or blank input and for a parse error. outputLog only controls
	 * whether the error is printed together with the trimmed text. The source label is prefixed
	 * with ': ' only when it is non-empty.
	 */
	public static JSONObject parseObjectLenient(String jsonString, String source, boolean outputLog) {
		JSONObject entity = null;

		String str = StringUtil.trim(jsonString);
		if(str == null || str.length() < 1) return entity;

		try {
			entity = new JSONObject(str);

		} catch(JSONException e) {
			if(outputLog) {
				String err = e.toString();
				String src = StringUtil.toString(source, true, "");

				if(src.length() > 0)
					src += ": ";
				System.out.println("ERR_400690804867a_catched: " + src + err + " : " + "invalid_json_str=" + str);
			}
		}

		return(entity);
	}

	/**
	 * Same contract as parseObjectLenient, except that a non-null map becomes the object's entry
	 * storage. The caller's map therefore receives the parsed entries, and the map's type sets the
	 * key order.
	 */
	public static JSONObject parseObjectWithMap(String jsonString, String source, boolean outputLog, Map<String, Object> map) {
		JSONObject entity = null;

		String str = StringUtil.trim(jsonString);
		if(str == null || str.length() < 1) return entity;

		try {
		    if(map != null) {
		        // the object keeps its entries in the given map
	            entity = new JSONObject(str) {
	                @Override
	                protected Map<String, Object> createMap() {
	                    return map;
	                }
	            };
                    
		    } else {
	            entity = new JSONObject(str);
		    }

		} catch(JSONException e) {
			if(outputLog) {
				String err = e.toString();
				String src = StringUtil.toString(source, true, "");

				if(src.length() > 0)
					src += ": ";
				System.out.println("ERR_400690804867a_catched: " + src + err + " : " + "invalid_json_str=" + str);
			}
		}

		return(entity);
	}

	/**
	 * A null map gives null. A JSONException during construction is printed and also gives null.
	 */
	public static JSONObject fromMap(Map<String, Object> map) {
		JSONObject obj = null;
		if(map == null) return(obj);
		
		try {
			obj = new JSONObject(map);

		} catch(JSONException e) {
			System.out.println("ERR_400690804867e_catched: " + e);
			e.printStackTrace();
		}

		return(obj);
	}
	
	/**
	 * Copies into a LinkedHashMap to widen the value type to Object while keeping the source map's
	 * iteration order.
	 */
	public static JSONObject fromStringMap(Map<String, String> map) {
		JSONObject obj = null;
		if(map == null) return(obj);
		
		Map<String, Object> copy = new LinkedHashMap();
		Set<String> names = map.keySet();
		for(String name: names) {
		    copy.put(name, map.get(name));
		}
		
		try {
			obj = new JSONObject(copy);

		} catch(JSONException e) {
			System.out.println("ERR_400690804867f_catched: " + e);
			e.printStackTrace();
		}

		return(obj);
	}
	
	/**
	 * Shallow copy: values from src are put into dst by reference and overwrite existing keys. Any
	 * exception is printed and ends the loop, so keys copied before it stay in dst.
	 */
	public static void copyFields(JSONObject dst, JSONObject src) {
	    if(dst == null) return;
	    if(src == null) return;
	    
	    try {
	    	JSONArray names = src.names();
	    	int size = names.length();
	    	
	    	for(int i=0; i<size; i++) {
	    		// Skips names that are not strings instead of failing.
	    		String name = names.optString(i, null);
	    		if(name == null) continue;
	    		
	    		dst.put(name, src.opt(name));
	    	}
	    	
	    } catch(Exception e) {
	        System.out.println("ERR_400690804868b_catched: " + e);
	        e.printStackTrace();
	    }
	}
	
    /**
     * Unlike copyFields, exceptions thrown by put are not caught here and reach the caller.
     */
    public static void putAllObjects(JSONObject obj, Map<String, Object> map) {
        if(obj == null) return;
        if(map == null) return;
        
        Set<String> keys = map.keySet();
        for(String key : keys) {
            obj.put(key, map.get(key));
        }
    }

    public static void putAllStrings(JSONObject obj, Map<String, String> map) {
        if(obj == null) return;
        if(map == null) return;
        
        Set<String> keys = map.keySet();
        for(String key : keys) {
            obj.put(key, map.get(key));
        }
    }
	
	/**
	 * Trims the input first. Blank input gives null, and a parse error is printed together with
	 * the text and also gives null.
	 */
	public static JSONArray createJSONArray(String jsonArrayStr) {
		JSONArray array = null;

		String str = StringUtil.trim(jsonArrayStr);
		if(str == null || str.length() < 1) return(array);

		try {
			array = new JSONArray(str);

		} catch(JSONException e) {
			String err = e.toString();
			System.out.println("ERR_400690804867c_catched: " + err + " : " + "invalid_json_array-str=" + str);
		}

		return(array);
	}

	/**
	 * Null or zero-length input gives null rather than an empty array.
	 */
	public static JSONArray fromArray(Object[] a) {
		JSONArray array = null;
		int length = (a != null) ? a.length : 0;
		if(length < 1) return(array);

		array = new JSONArray();
		for(int p=0; p< length; p++)
			array.put(a[p]);

		return(array);
	}
	
	/**
	 * Clears and refills the given map, or a new TreeMap when map is null, so the result holds
	 * only obj's entries. A null obj yields the emptied map.
	 */
	public static Map<String, Object> createMap(JSONObject obj, Map<String, Object> map) {
	    Map<String, Object> dst = map;
	    if(dst == null)
	        dst = new TreeMap<String, Object>();
	    
	    dst.clear();
	    if(obj == null) return dst;
	    
	    String[] names = JSONObject.getNames(obj);
	    int size = (names != null) ? names.length : 0;
	    
	    for(int i=0; i<size; i++) {
	        String name = names[i];
	        dst.put(name, obj.get(name));
	    }
	    
	    return(dst);
	}

	public static JSONObject readObject(File f) {
        return JSON_Util.readObjectLenient(f, false, null);
    }

	/**
	 * Each later attempt runs only when the previous one returned null, whether that came from
	 * unreadable text or from a parse error.
	 */
	public static JSONObject readObjectLenient(File f, boolean lenient, MapType mapType) {
        JSONObject obj = null;
        if(f == null) return(obj);

        // try UTF-8 first, then no charset, then the default encoding
        obj = JSON_Util.readObjectWithCharset(f, "UTF-8", lenient, mapType);
        if(obj == null)
            obj = JSON_Util.readObjectWithCharset(f, null, lenient, mapType);

        if(obj == null)
            obj = JSON_Util.readObjectWithCharset(f, UrlEncodeUtil.getDefaultEncoding(), lenient, mapType);

        return(obj);
    }

    /**
     * Requires at least two characters after trimming. The text must start with '{' or have '{' as
     * its second character. For example, "x{\"a\":1}" is parsed from index 1. Anything else prints
     * its first ten characters and returns null.
     */
    public static JSONObject readObjectWithCharset(File f, String charset, boolean lenient, MapType mapType) {
        JSONObject obj = null;
        if(f == null) return(obj);

        String source = f.getPath();
        String str = StringUtil.trim(IOUtil.Instance().readString(source, charset, 0));
        if(str == null || str.length() <= 1) return(obj);

        char first = str.charAt(0);
        if(first == '{') {
            obj =JSON_Util.parseObjectWithMap(str, source, true, MapType.newMap(mapType));
            
        } else {
            // allow one leading character before the object
            first = str.charAt(1);
            if(first == '{') {
                Map<String, Object> map = MapType.newMap(mapType);
                obj =JSON_Util.parseObjectWithMap(str.substring(1), source, true, map);
                
            } else {
                int len = str.length();
                if(len > 10) len = 10;
                System.out.println("not_a_valid_json_string: " + StringUtil.substring(str, 0, len) + "...");
                
                return obj;
            }
        }

        return(obj);
    }

	/**
	 * Reads with the encoding from UrlEncodeUtil.getDefaultEncoding, not UTF-8.
	 */
	public static JSONArray readArray(File f) {
	    return JSON_Util.readArrayWithCharset(f, null);
	}

	public static JSONArray readArrayWithCharset(File f, String charset) {
	    JSONArray obj = null;
		if(f == null) return(obj);

		String source = f.getPath();
		String enc = charset;
		if(enc == null) {
			enc = UrlEncodeUtil.getDefaultEncoding();
		}
		
		String str = StringUtil.trim(IOUtil.Instance().readString(source, enc, 0));
		if(str == null || str.length() < 1) return(obj);
		
		char first = str.charAt(0);
		// Only text starting with '[' is parsed. Otherwise a preview of up to ten characters is
		// printed and null is returned.
		if(first != '[') {
			int len = str.length();
			if(len > 10) len = 10;

			System.out.println("not_a_valid_json_string: " + StringUtil.substring(str, 0, len) + "...");
			return(obj);
		}
		
		obj = createJSONArray(str);
		return(obj);
	}

	/**
	 * Returns true only when write finishes without an exception. The finally block closes the
	 * writer and then the stream in both cases. Text is encoded with OutputStreamWriter's default
	 * charset.
	 */
	public static boolean writeObject(File f, JSONObject obj, int indentFactor, int indentBlanks) {
		boolean isOK = false;
		if(f == null) return(isOK);

		if(obj == null) return(isOK);

		FileOutputStream out = null;
		BufferedWriter wt = null;

		try {
			out = new FileOutputStream(f);
			wt = new BufferedWriter(new OutputStreamWriter(out));

			obj.write(wt, indentFactor, indentBlanks);
			return true;

		} catch(Exception e) {
			System.out.println("ERR_400690804867b_catched: " + e);
			e.printStackTrace();

		} finally {
			IOUtil.Instance().closeWriter(wt);
			IOUtil.Instance().close(out);
		}

		return(isOK);
	}

	public static boolean writeArray(File f, JSONArray obj, int indentFactor, int indentBlanks) {
		return(JSON_Util.writeArrayWithCharset(f, obj, null, indentFactor, indentBlanks));
	}

	public static boolean writeArrayWithCharset(File f, JSONArray obj, String charset, int indentFactor, int indentBlanks) {
		boolean isOK = false;
		if(f == null) return(isOK);

		if(obj == null) return(isOK);

		FileOutputStream out = null;
		BufferedWriter wt = null;

		try {
			out = new FileOutputStream(f);
			// A null charset falls back to OutputStreamWriter's default charset. An unknown
			// charset name throws inside the try, so the method returns false.
			if(charset == null)
				wt = new BufferedWriter(new OutputStreamWriter(out));

			else
				wt = new BufferedWriter(new OutputStreamWriter(out, charset));

			obj.write(wt, indentFactor, indentBlanks);
			return true;

		} catch(Exception e) {
			System.out.println("ERR_400690804867e_catched: " + e);
			e.printStackTrace();

		} finally {
			IOUtil.Instance().closeWriter(wt);
			IOUtil.Instance().close(out);
		}

		return(isOK);
	}

	/**
	 * Unlike writeArray, this formats through writeArrayTo. That method lays out the top level
	 * itself and passes zero indentation to JSONObject.writeValue for each element.
	 */
	public static boolean writeArrayStream(File f, JSONArray obj, int indentFactor, int indentBlanks) {
		boolean isOK = false;
		if(f == null) return(isOK);

		if(obj == null) return(isOK);

		FileOutputStream out = null;
		BufferedWriter wt = null;

		try {
			out = new FileOutputStream(f);
			wt = new BufferedWriter(new OutputStreamWriter(out));
			writeArrayTo(obj, wt, indentFactor, indentBlanks);
			return true;

		} catch(Exception e) {
			System.out.println("ERR_400690804867d_catched: " + e);
			e.printStackTrace();

		} finally {
			IOUtil.Instance().closeWriter(wt);
			IOUtil.Instance().close(out);
		}

		return(isOK);
	}

	/**
	 * Trace with indentFactor 2, indent 0 and two elements: '[', newline, indent 2, first, ',',
	 * newline, indent 2, second, newline, indent 0, ']'. A single element is written inline with
	 * no newline, and an empty array gives []. An IOException is rethrown wrapped in a
	 * JSONException.
	 */
	public static Writer writeArrayTo(JSONArray obj, Writer writer, int indentFactor, int indent) throws JSONException {
		if(obj == null) return(writer);
		
		try {
			int length = obj.length();
			boolean newItem = false;
			
			writer.write('[');

			if (length == 1) {
		        JSONObject.writeValue(writer, obj.get(0), 0, 0);
		        
			} else if(length != 0) {
				final int newIndent = indent + indentFactor;

				for(int i = 0; i < length; i += 1) {
					if (newItem) {
						writer.write(',');
					}
					if (indentFactor > 0) {
						writer.write('\n');
					}
					
					JSONObject.indent(writer, newIndent);
					JSONObject.writeValue(writer, obj.get(i), 0, 0);
					newItem = true;
				}

				if (indentFactor > 0) {
					writer.write('\n');
				}
				JSONObject.indent(writer, indent);
			}

			writer.write(']');
			return writer;

		} catch (IOException e) {
            throw new JSONException(e);
		}
	}

	/**
	 * Strings starting with '{' or '[' are parsed and stored as a child object or array. If that
	 * parse fails, nothing is stored and obj is returned unchanged. Any other string, including
	 * one with leading spaces before a brace, is stored as text.
	 */
	public static JSONObject putParsed(JSONObject obj, String name, String str) {
		JSONObject dst = obj;
		if(str == null || str.length() < 1) return(dst);

		if(JSON_Util.isObjectString(str)) {
			JSONObject child = JSON_Util.createJSONObject(str);
			if(child == null) return dst;
			
			dst = obj.put(name, child);

		} else if(JSON_Util.isArrayString(str)) {
			JSONArray ary = JSON_Util.createJSONArray(str);
			if(ary == null) return dst;
			
			dst = obj.put(name, ary);

		} else {
			obj.put(name, str);
		}
		
		return(dst);
	}

	/**
	 * Same rules as putParsed, but appends to the array instead of setting a key.
	 */
	public static JSONArray putParsedArray(JSONArray atntrs, String object) {
		JSONArray dst = atntrs;
		if(object == null || object.length() < 1) return(dst);

		if(JSON_Util.isObjectString(object)) {
			JSONObject obj = JSON_Util.createJSONObject(object);
			if(obj == null) return dst;
			
			dst = atntrs.put(obj);

		} else if(JSON_Util.isArrayString(object)) {
			JSONArray ary = JSON_Util.createJSONArray(object);
			if(ary == null) return dst;
			
			dst = atntrs.put(ary);

		} else {
			atntrs.put(object);
		}

		return(dst);
	}
	
	/**
	 * A null matrix gives an empty array. Each null row becomes an empty inner array, so row
	 * positions are kept.
	 */
	public static JSONArray fromMatrix(Object[][] matrix) {
		JSONArray array = new JSONArray();
		
		int size = (matrix != null) ? matrix.length : 0;
		for(int i=0; i<size; i++) {
			Object[] a = matrix[i];
			JSONArray ary = new JSONArray();
			
			int len = (a != null) ? a.length : 0;
			for(int p=0; p<len; p++) {
				ary.put(a[p]);
			}
			
			array.put(ary);
		}
		
		return(array);
	}
	
	/**
	 * Never returns null. Entries that are not arrays, and empty arrays, are skipped, so row
	 * indexes in the result can differ from those in the input.
	 */
	public static Vector<Object[]> parseRows(String str) {
	    Vector<Object[]> list = new Vector();
		if(!JSON_Util.isArrayString(str)) {
			return(list);
		}
		
		JSONArray array = JSON_Util.createJSONArray(str);
		int size = (array != null) ? array.length() : 0;
		for(int r=0; r<size; r++) {
			JSONArray ary = array.optJSONArray(r);
			
			int len = (ary != null) ? ary.length() : 0;
			if(len <=0) continue;
			
			Object[] o = new Object[len];
			for(int i=0; i<len; i++) {
				o[i] = ary.opt(i);
			}
			
			list.add(o);
		}
		
		return(list);
	}
	
    /**
     * Starts empty and stores every later put in the caller's map, so both views share entries.
     * The map's type sets the key order.
     */
    public static JSONObject wrapMap(Map<String, Object> map) {
        // the object keeps its entries in the given map
        return new JSONObject() {
            @Override
            protected Map<String, Object> createMap() {
                return map;
            }
        };
    }
	
    /**
     * Returns a date only for an object with exactly one entry, and that entry must be a non-empty
     * "timestamp" string. An object holding timestamp plus one other key returns null.
     */
    public static Date getTimestamp(JSONObject obj) {
        Date time = null;
        if(obj == null) return(time);
        
        int type = obj.length();
        if(type != 1) return(time);
        
        String str = obj.optString("timestamp", null);
        if(str == null || str.length() < 1) return(time);
        
        time = DateFormatUtil.parse(isoDateFormat, str);
        return(time);
    }
    
    /**
     * Non-object or invalid input, arrays included, is returned unchanged, after createJSONObject
     * has printed any parse error.
     */
    public static String formatJson(String input, int indent) {
        String output = input;
        
        JSONObject obj = createJSONObject(input);
        if(obj == null) return(input);
        
        output = obj.toString(indent);
        return(output);
    }
    
    /**
     * Returns null when obj or name is null, or when the entry is absent or not an object and
     * createIfNull is false. When creating, any existing non-object value under name is replaced.
     */
    public static JSONObject optOrCreateObject(JSONObject obj, String name, boolean createIfNull, MapType mapType) {
    	JSONObject dst = null;

    	if(obj != null && name != null) {
    		dst = obj.optJSONObject(name);
    	
			if(dst == null && createIfNull) {
				dst = MapType.createObject(mapType);
				obj.put(name, dst);
			}
    	}

    	return(dst);
    }

}
