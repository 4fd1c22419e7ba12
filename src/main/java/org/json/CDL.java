package org.json;

/**
 * CSV reading and writing on top of JSONTokener and JSONArray.
 */
public class CDL {
    
    /**
     * Returns null when a 0 character comes before any value. Leading spaces and tabs are skipped.
     * Either ' or " opens a quoted field.
     */
    private static String readCsvField(JSONTokener x ) throws JSONException {
        boolean inQuotes = false;
        StringBuffer buffer = new StringBuffer();
        
        char qt = 0;
        while(true) {
            char c = x.next();

            if(!inQuotes) {
                switch(c) {
                 case 0:
                     return null;
                     
                 case ' ':
                 case '\t':
                     continue;
                     
                 case '\'':
                 case '"':
                     inQuotes = true;
                     qt = c;
                     continue;
                     
                 case ',':
                     x.back();
                     return "";
                     
                 default:
                     x.back();
                     return x.nextTo(',');
                }
            }
            
            // The first matching quote ends the field, so a quote character cannot appear inside a
            // quoted value.
            if(c == qt) {
                return buffer.toString();
            }
            
            switch(c) {
            // A quoted field cannot span lines.
            case '\0':
            case '\n':
            case '\r':
                throw x.syntaxError(
                        "Missing close quote '" + qt + "'.");
            default:
                buffer.append(c);
            }
        }
    }
    
    /**
     * Retrieves a row of CSV from the x parser as a JSONArray.
     *
     * @return An array of string values or null if there are no more rows in
     *         the string or the line is blank.
     * @throws JSONException if a close quote is missing or a bad character follows a value.
     */
    public static JSONArray readCsvRow(JSONTokener x) throws JSONException {
        JSONArray ja = new JSONArray();
        char c;
        for (;;) {
            String value = readCsvField(x);
            c = x.next();
            
            // A null first field, or an empty first field not followed by ',', counts as a blank
            // line and ends the rows.
            if (value == null || (ja.length() == 0 && value.length() == 0 && c != ',')) {
                return null;
            }
            ja.put(value);
            for (;;) {
                if (c == ',') {
                    break;
                }
                // Spaces after a value are skipped until a comma or a line end.
                if (c != ' ') {
                    if (c == '\n' || c == '\r' || c == 0) {
                        return ja;
                    }
                    throw x.syntaxError("Bad character '" + c + "' ("
                            + (int) c + ").");
                }
                c = x.next();
            }
        }
    }

    /**
     * Retrieves a row of CSV from the x parser as a JSONObject
     *
     * @param names
     *      A JSONArray containing names to apply to the CSV row.
     * @return A JSONObject or null, if record could not be read.
     * @throws JSONException if the row cannot be read.
     */
    public static JSONObject readRecord(JSONArray names, JSONTokener x) throws JSONException {
        JSONObject jsonobject = null;
        
        JSONArray ja = readCsvRow(x);
        if(ja != null) {
            jsonobject = ja.toJSONObject(names);
        }
        
        return jsonobject;
    }
    
    /**
     * Reads the first CSV row from the x parser as names and the following
     * rows as JSONObjects keyed by those names.
     *
     * @return A JSONArray of JSONObjects or null if there are no records.
     * @throws JSONException if a row cannot be read.
     */
    public static JSONArray readCsvRows(JSONTokener x) throws JSONException {
        // The first row supplies the names; a null or empty header makes readRecords return null.
        JSONArray names = readCsvRow(x);
        return readRecords(names, x);
    }
    
    /**
     * Produce a CSV String for a line from a JSONArray values.
     *
     * @param ja A JSONArray of Strings values.
     * @return The CSV-formatted line ending with <code>'\n'</code>.
     */
    public static String toCsvLine(JSONArray ja) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ja.length(); i += 1) {
            if (i > 0) {
                sb.append(',');
            }
            Object o = ja.opt(i);
            if (o != null) {
                String s = o.toString();
                // Fields with a comma, CR, LF or NUL, or starting with '"', are quoted.
                if (s.length() > 0 && 
                        (s.indexOf(',') >= 0 || s.indexOf('\n') >= 0 || 
                                s.indexOf('\r') >= 0 || s.indexOf(0) >= 0 || 
                                s.charAt(0) == '"')) {
                    sb.append('"');
                    int length = s.length();
                    for (int j = 0; j < length; j += 1) {
                        char c = s.charAt(j);
                        // Inside quotes, control characters and every '"' are dropped, not
                        // escaped, e.g. a"b,c is written as "ab,c". A null element gives an empty
                        // field.
                        if (c >= ' ' && c != '"') {
                            sb.append(c);
                        }
                    }
                    sb.append('"');
                    
                } else {
                    sb.append(s);
                }
            }
        }
        sb.append('\n');
        
        return sb.toString();
    }
    
    /**
     * This method Parses a CSV string into a JSONArray of JSONObjects
     *
     * @param str
     *            A comma separated list of elements.
     * @return A JSONArray containing a list of key-value mapped JSONObjects
     * @throws JSONException if the string cannot be parsed.
     */
    public static JSONArray parseCsv(String str) throws JSONException {
        return readCsvRows(new JSONTokener(str));
    }
    
    /**
     * Constructs a JSONArray of JSONObjects from an x parser.
     *
     * @param names a list of names to be used
     * @param x A JSONTokener that yields CSV rows.
     * @return A JSONArray of JSONObjects
     * @throws JSONException if a row cannot be read.
     */
    public static JSONArray readRecords(JSONArray names, JSONTokener x) throws JSONException {
        // Records stop at the first blank line. Zero records give null, not an empty array.
        if(names == null || names.length() == 0) return null;
        
        JSONArray jsonarray = new JSONArray();
        for(;;) {
            JSONObject jsonobject = readRecord(names, x);
            if(jsonobject == null) {
                break;
                
            } else {
                jsonarray.put(jsonobject);
            }
            
        }
        
        if (jsonarray.length() == 0) {
            return null;
        }
        return jsonarray;
    }
    
    /**
     * Produce a CSV String from a JSONArray of JSONObjects
     *
     * @param ja JSONArray of JSONObjects
     * @return A String ending in NEWLINE-delimited rows of a CSV
     * @throws JSONException if the values cannot be read.
     */
    public static String toCsvWithHeader(JSONArray ja) throws JSONException {
        String result = null;
        
        // Returns null when the first element is not a JSONObject.
        JSONObject o = ja.optJSONObject(0);
        if (o != null) {
            JSONArray first = o.names();
            if (first != null) {
                result = toCsvLine(first) + toCsvRows(first, ja);
            }
        }
        return result;
    }
    
    /**
     * This method will return the CSV representation of the JSONArray values.
     *
     * @param names a JSONArray of names
     * @param jsonArray A JSONArray of JSONObjects
     * @return A String ending in NEWLINE-delimited rows
     * @throws JSONException if the values cannot be read.
     */
    public static String toCsvRows(JSONArray names, JSONArray jsonArray) throws JSONException {
        String result = null;
        
        // Elements that are not JSONObjects are skipped. Empty names give null.
        if(names != null && names.length() != 0) {
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<jsonArray.length(); i++ ) {
                JSONObject jo = jsonArray.optJSONObject(i);
                if(jo != null) {
                    sb.append(toCsvLine(jo.toJSONArray(names)));
                }
            }
            
            result = sb.toString();
        }
        
        return result;
    }
    
    /**
     * This method Parses a CSV string into a JSONArray of JSONObjects
     *
     * @param names a list of keys used to construct JSONObjects
     * @param str comma separated list of strings
     * @return A JSONArray of JSONObjects
     * @throws JSONException if the string cannot be parsed.
     */
    public static JSONArray parseRecords(JSONArray names, String str) throws JSONException {
        JSONArray arr = null;
        
        arr = readRecords(names, new JSONTokener(str));
        return arr;
    }
    
}
