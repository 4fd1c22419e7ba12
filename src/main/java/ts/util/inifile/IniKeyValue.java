package ts.util.inifile;

import java.util.ArrayList;
import java.util.List;

/** Key=Value pair from the inifile **/
public class IniKeyValue extends IniElement
{
  private String value = "";
  
  /** 
   * constructor
   */
  public IniKeyValue () {
  }

  /** 
   * constructor with delimiter
   */
  public IniKeyValue (String delimiter) {
    super.setDelimiter(delimiter);
  }

  /**
   * add a line of text as the key of the key/value pair. The line is only accepted, if it does not
   * contain the delimiter (e.g. "=")
   * @param line
   * @return true, if the line has been added as key
   */
  @Override
  public boolean addLine (String line)
  {
    boolean ret = false;
    // Null and any line holding the delimiter are rejected, so the key never contains the
    // delimiter that toString puts between key and value.
    if (line != null && line.indexOf(super.getDelimiter()) < 0) {
      ret = true;
      super.addLine(line);
    }
    return ret;
  }
  
  @Override
  public String getText(String sectionHeader) {
    return "";
  }
  
  /**
   * @return true, if the element is a comment
   */
  @Override
  public boolean isComment()
  {
    return false;
  }
  
  @Override
  public void reset()
  {
  }

  /**
   * @param ncomment ignored, a key/value pair has no comment
   */
  @Override
  public void setComment(String ncomment)
  {
  }

  public void clearValue() {
    value = "";
  }
  
  /**
   * @return the value
   */
  public String getValue() {
    return value;
  }

  /**
   * @param nvalue the value to set
   */
  public void setValue(Object nvalue) {
    // A null argument, or one whose toString gives null, leaves the current value unchanged;
    // clearValue is the way to reset it to "".
    if (nvalue != null) {
      String outS = nvalue.toString();
      if (outS != null)
        this.value = outS;
    }
  }

  /** 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // For example, key "Color", delimiter "=" and value "red" give "Color=red".
    StringBuffer ret = new StringBuffer();
    ret.append(super.getKey());
    ret.append(super.getDelimiter());
    ret.append(value);
    return ret.toString();
  }

  /**
   * split {@link IniKeyValue#getValue()} into a List of values
   * @param delimiter
   * @param unquote
   * @param removeEmptyStrings
   * @return
   */
  private List splitValueList (String delimiter, boolean unquote, boolean removeEmptyStrings)
  {
    List ret = new ArrayList();
    // A null or empty delimiter falls back to ";".
    if (delimiter == null || delimiter.length() < 1){ delimiter = ";";}
    String inStr = getValue();
    // An empty value gives an empty list, and a null result from split also falls back to it, so
    // this method never returns null.
    if (inStr != null && inStr.length() > 0) {
      List rets = TSIniFile.split(inStr, delimiter, unquote, removeEmptyStrings);
      ret = (rets != null) ? rets : ret;
    }
    return ret;
  }

  /**
   * splits values separated by ";" (default, can be overwritten) and returns
   * them in a String-Array
   * @param delimiter - default ";"
   * @param unquote
   * @param removeEmptyStrings - , if true, empty items in the list are removed.
   * @return String[]
   */
  public String[] splitValues(String delimiter, boolean unquote, boolean removeEmptyStrings) {
    String[] out = null;
    List lout = splitValueList (delimiter, unquote, removeEmptyStrings);
    // lout is never null, so an array is always returned, possibly of length zero.
    if (lout != null)
      out = (String[]) lout.toArray(new String[lout.size()]);
    return out;
  }

  /**
   * parse delimited value into key/value pair. If the line has the delimiter (default "=") , split the line into key and
   * value and return the pair, else null is returned.
   * @param value the value to parse
   * @param delimiter - default is "="
   * 
   * @return an IniKeyValue containing the key - the text before the delimiter - and the Value with {@link IniKeyValue#getValue()}
   * or null if value is null or has no delimiter
   */
  public static IniKeyValue parse(Object value, String delimiter)
  {
    IniKeyValue ret = null;
    if (delimiter == null || delimiter.length() < 1) {
      delimiter = "=";
    }
    String inputString = value != null ? value.toString() : null;
    if (inputString != null) {
      // Splits at the first occurrence only: "a=b=c" gives key "a" and value "b=c".
      int delimpos = inputString.indexOf(delimiter);
      if (delimpos > -1) {
        ret = new IniKeyValue(delimiter);
        // The text before the first delimiter cannot contain it, so addLine accepts this key.
        ret.addLine(inputString.substring(0, delimpos));
        String tmp = inputString.substring(delimpos + delimiter.length(), inputString.length());
        ret.setValue(tmp);
      }
    }
    return ret;
  }

}
