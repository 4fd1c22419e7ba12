package ts.util.csv;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.supercsv.io.CsvListWriter;
import org.supercsv.prefs.CsvPreference;

/**
 * Writes cells as CSV text: {@link #write(String)} adds a cell to the record,
 * {@link #endRecord()} writes the record followed by the record delimiter, {@link #finish()}
 * writes the last record and flushes. A cell holding the delimiter, the text qualifier or a line
 * break is put in text qualifiers, and a qualifier inside it is doubled.
 */
public class CsvTextWriter
{
  private final CsvListWriter writer;
  private final boolean ignoreEmptyRows;
  private final List<String> record = new ArrayList<String>();

  /**
   * @param out
   * @param escapeMode 1: a text qualifier inside a cell is doubled (the only mode)
   * @param cellDelimiter
   * @param textQualifier
   * @param ignoreEmptyRows if true, records whose cells are all empty are not written
   * @param recordDelimiter
   */
  public CsvTextWriter(Writer out, int escapeMode, char cellDelimiter, char textQualifier, boolean ignoreEmptyRows,
      String recordDelimiter)
  {
    writer = new CsvListWriter(out, new CsvPreference.Builder(textQualifier, cellDelimiter, recordDelimiter).build());
    this.ignoreEmptyRows = ignoreEmptyRows;
  }

  public void write(String text)
  {
    record.add(text != null ? text : "");
  }

  public void endRecord()
  {
    try
    {
      if (!ignoreEmptyRows || record.stream().anyMatch(cell -> cell.length() > 0))
        writer.write(record);
    } catch (IOException ex)
    {
      throw new UncheckedIOException(ex);
    }
    record.clear();
  }

  public void finish()
  {
    if (!record.isEmpty())
      endRecord();
    try
    {
      writer.flush();
    } catch (IOException ex)
    {
      throw new UncheckedIOException(ex);
    }
  }
}
