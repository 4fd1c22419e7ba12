package ts.util.inifile;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of an ini file section: a key/value pair ({@link IniKeyValue}) or a comment. The
 * lines added make up the key of a pair or the text of a comment.
 */
public abstract class IniElement
{
  private String delimiter = "=";
  private final List<String> lines = new ArrayList<String>();

  /**
   * @param ndelimiter the text between key and value; null or "" keeps the current one
   */
  public void setDelimiter(String ndelimiter)
  {
    if (ndelimiter != null && ndelimiter.length() > 0)
      delimiter = ndelimiter;
  }

  /**
   * @return the text between key and value, "=" by default
   */
  public String getDelimiter()
  {
    return delimiter;
  }

  /**
   * add a line of text to the element
   * @param line
   * @return true, if the line has been added
   */
  public boolean addLine(String line)
  {
    return line != null && lines.add(line);
  }

  /**
   * @return the lines of the element, joined by the line separator
   */
  public String getKey()
  {
    return String.join(System.lineSeparator(), lines);
  }

  /**
   * @param sectionHeader name of the section that holds the element
   * @return the text that is written for the element in the file
   */
  public abstract String getText(String sectionHeader);

  /**
   * @return true, if the element is a comment
   */
  public abstract boolean isComment();

  /**
   * remove all lines
   */
  public void reset()
  {
    lines.clear();
  }

  /**
   * replace the lines by the given comment
   */
  public void setComment(String ncomment)
  {
    reset();
    addLine(ncomment);
  }
}
