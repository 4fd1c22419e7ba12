package ts.util.inifile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import core.util.BooleanUtil;
import core.util.TsProperties;

/**
 * Ini file of sections "[NAME]" with "key=value" lines. Comments ("#" or ";"), blank lines and
 * the order of all lines are kept, so a file that is read and saved again changes only where
 * values were set.
 */
public class TSIniFile
{
  private String fileName;

  /** lines before the first section header */
  private final Section head = new Section(null);

  private final List<Section> sections = new ArrayList<Section>();

  public TSIniFile()
  {
    this(null);
  }

  /**
   * @param nfileName the file that load and save use; it is not read here
   */
  public TSIniFile(String nfileName)
  {
    fileName = nfileName;
  }

  /**
   * @param nfileName the file that load and save use
   * @param load if true, the file is read at once
   */
  public TSIniFile(String nfileName, boolean load)
  {
    this(nfileName);
    if (load)
      load(true, 0);
  }

  public void setFileName(String nfileName)
  {
    fileName = nfileName;
  }

  public void setPath(String path)
  {
    setFileName(path);
  }

  /**
   * read the file set by {@link #setFileName(String)}
   * @see #read(String, boolean, int)
   */
  public boolean load(boolean clear, int verbose)
  {
    return read(fileName, clear, verbose);
  }

  public boolean read(boolean clear, int verbose)
  {
    return load(clear, verbose);
  }

  /**
   * read an ini file; it becomes the file that {@link #save(boolean)} writes
   * @param path
   * @param clear if true, the sections held before are dropped
   * @param verbose greater than 0 prints read errors
   * @return true, if the file has been read; false if it is missing or unreadable
   */
  public boolean read(String path, boolean clear, int verbose)
  {
    setFileName(path);
    if (clear)
    {
      head.removeAll();
      sections.clear();
    }
    if (path == null || !new File(path).isFile())
      return false;
    List<String> lines;
    try (BufferedReader reader = new BufferedReader(new FileReader(path)))
    {
      lines = reader.lines().collect(Collectors.toList());
    } catch (IOException | RuntimeException ex)
    {
      if (verbose > 0)
        ex.printStackTrace();
      return false;
    }
    Section current = head;
    LineCursor cursor = new LineCursor();
    while (++cursor.index < lines.size())
    {
      String line = lines.get(cursor.index);
      String trimmed = line.trim();
      if (trimmed.startsWith("[") && trimmed.endsWith("]"))
      {
        current = new Section(trimmed.substring(1, trimmed.length() - 1));
        sections.add(current);
        continue;
      }
      // comments, blank lines and lines without "=" are kept as they are
      IniKeyValue kv = trimmed.startsWith("#") || trimmed.startsWith(";") ? null : IniKeyValue.parse(line, "=");
      current.elements.add(kv != null ? kv : new Comment(line));
    }
    return true;
  }

  /**
   * write the ini text to the file
   * @param createDirs if true, missing parent directories are created
   * @return true, if the file has been written
   */
  public boolean save(boolean createDirs)
  {
    if (fileName == null || fileName.length() < 1)
      return false;
    File file = new File(fileName).getAbsoluteFile();
    if (createDirs)
      file.getParentFile().mkdirs();
    try (Writer writer = new FileWriter(file))
    {
      writer.write(toString());
      return true;
    } catch (IOException ex)
    {
      ex.printStackTrace();
      return false;
    }
  }

  /**
   * @return the section of that name, or null if there is none
   */
  public Section getSection(String name)
  {
    for (Section s : sections)
    {
      if (Objects.equals(name, s.getName()))
        return s;
    }
    return null;
  }

  /**
   * @return the section of that name; a new one is appended if there is none
   */
  public Section addSection(String name)
  {
    Section s = getSection(name);
    if (s == null)
    {
      s = new Section(name);
      sections.add(s);
    }
    return s;
  }

  /**
   * insert the section at index (or at the end if index is past it)
   * @param replace if true, the sections of the same name are removed first
   */
  public void insertSection(int index, Section section, boolean replace)
  {
    if (replace)
      sections.removeIf(s -> Objects.equals(s.getName(), section.getName()));
    sections.add(Math.min(index, sections.size()), section);
  }

  public List<String> getSectionNames()
  {
    List<String> ret = new ArrayList<String>();
    for (Section s : sections)
      ret.add(s.getName());
    return ret;
  }

  public Iterator<Section> sectionIterator()
  {
    return sections.iterator();
  }

  /**
   * @return the {@link IniKeyValue} entries of the section, none if it is missing
   */
  public Iterator<IniKeyValue> sectionIterator(String section)
  {
    Section s = getSection(section);
    return s != null ? s.entryIterator() : Collections.<IniKeyValue>emptyIterator();
  }

  /**
   * @return the value, or defaultValue if the section or key is missing
   */
  public String getString(String section, String key, String defaultValue)
  {
    Section s = getSection(section);
    return s != null ? s.getString(key, defaultValue) : defaultValue;
  }

  public String getPropertyValue(String section, String key, String defaultValue)
  {
    return getString(section, key, defaultValue);
  }

  /**
   * @return true for T, true, 1 (and the other texts of BooleanUtil), false for F, false, 0 (case
   *         and blanks ignored), else defaultValue
   */
  public boolean getBoolean(String section, String key, boolean defaultValue)
  {
    return BooleanUtil.booleanValue(getString(section, key, ""), defaultValue);
  }

  /**
   * @return the pairs of the section, or null if it is missing
   */
  public TsProperties getProperties(String section)
  {
    Section s = getSection(section);
    return s != null ? s.toTsProperties() : null;
  }

  /**
   * split a value at delimiter; the items are trimmed
   * @param unquote if true, quotes around an item are removed
   * @param removeEmptyStrings if true, empty items are left out
   */
  public static List<String> split(String text, String delimiter, boolean unquote, boolean removeEmptyStrings)
  {
    List<String> ret = new ArrayList<String>();
    int from = 0;
    while (from <= text.length())
    {
      int to = text.indexOf(delimiter, from);
      if (to < 0)
        to = text.length();
      String item = text.substring(from, to).trim();
      from = to + delimiter.length();
      if (unquote && item.length() > 1 && item.startsWith("\"") && item.endsWith("\""))
        item = item.substring(1, item.length() - 1);
      if (!removeEmptyStrings || item.length() > 0)
        ret.add(item);
    }
    return ret;
  }

  /**
   * @param value
   * @param quote if true, a value with leading or trailing blanks is put in quotes, so that
   *          {@link #split(String, String, boolean, boolean)} keeps the blanks
   * @return the value as one line of text, "" for null
   */
  public static String toIniString(Object value, boolean quote)
  {
    String ret = value != null ? value.toString().replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ') : "";
    if (quote && !ret.equals(ret.trim()))
      ret = "\"" + ret + "\"";
    return ret;
  }

  /**
   * @return the ini text as it is saved
   */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    head.appendTo(sb);
    for (Section s : sections)
      s.appendTo(sb);
    return sb.toString();
  }

  /** A comment or blank line of the file. */
  private static class Comment extends IniElement
  {
    Comment(String line)
    {
      addLine(line);
    }

    @Override
    public String getText(String sectionHeader)
    {
      return getKey();
    }

    @Override
    public boolean isComment()
    {
      return true;
    }
  }

  /** A section "[NAME]" with its pairs and comments in file order. */
  public static class Section
  {
    private final String name;
    private final List<IniElement> elements = new ArrayList<IniElement>();
    private boolean keyMode = true;

    Section(String nname)
    {
      name = nname;
    }

    public String getName()
    {
      return name;
    }

    /**
     * @param nkeyMode true (default): setValue replaces the value of an existing key; false: every
     *          setValue appends a new pair, as for a list of values
     */
    public void setKeyMode(boolean nkeyMode)
    {
      keyMode = nkeyMode;
    }

    private IniKeyValue find(String key)
    {
      for (IniElement e : elements)
      {
        if (!e.isComment() && e.getKey().equals(key))
          return (IniKeyValue) e;
      }
      return null;
    }

    /**
     * @return the value, or defaultValue if the key is missing
     */
    public String getString(String key, String defaultValue)
    {
      IniKeyValue kv = find(key);
      return kv != null ? kv.getValue() : defaultValue;
    }

    /**
     * set the value of key; null sets ""
     * @param create if true, a missing key is added after the last value of the section
     */
    public void setValue(String key, Object value, boolean create)
    {
      IniKeyValue kv = keyMode ? find(key) : null;
      if (kv == null && create)
      {
        kv = new IniKeyValue();
        kv.addLine(key);
        // blank lines at the end of the section stay before the next section
        int at = elements.size();
        while (at > 0 && elements.get(at - 1).isComment() && elements.get(at - 1).getKey().trim().isEmpty())
          at--;
        elements.add(at, kv);
      }
      if (kv != null)
      {
        kv.clearValue();
        kv.setValue(value);
      }
    }

    /**
     * set all pairs of props with {@link #setValue(String, Object, boolean)}
     */
    public void putAll(TsProperties props, boolean create)
    {
      Iterator it = props.entryIterator();
      while (it.hasNext())
      {
        Map.Entry entry = (Map.Entry) it.next();
        setValue(String.valueOf(entry.getKey()), entry.getValue(), create);
      }
    }

    public void setProperties(TsProperties props, boolean create)
    {
      putAll(props, create);
    }

    /**
     * @return the key/value pairs in file order
     */
    public Iterator<IniKeyValue> entryIterator()
    {
      List<IniKeyValue> ret = new ArrayList<IniKeyValue>();
      for (IniElement e : elements)
      {
        if (!e.isComment())
          ret.add((IniKeyValue) e);
      }
      return ret.iterator();
    }

    public TsProperties toTsProperties()
    {
      TsProperties ret = new TsProperties();
      for (Iterator<IniKeyValue> it = entryIterator(); it.hasNext();)
      {
        IniKeyValue kv = it.next();
        ret.putString(kv.getKey(), kv.getValue());
      }
      return ret;
    }

    /**
     * remove the key/value pairs; comments stay
     */
    public void clear()
    {
      elements.removeIf(e -> !e.isComment());
    }

    /**
     * remove the pairs and the comments
     */
    public void removeAll()
    {
      elements.clear();
    }

    void appendTo(StringBuilder sb)
    {
      String lsep = System.lineSeparator();
      if (name != null)
        sb.append('[').append(name).append(']').append(lsep);
      for (IniElement e : elements)
        sb.append(e.isComment() ? e.getText(name) : e.toString()).append(lsep);
    }
  }
}
