package ts.gui;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.parser.Parser;

/**
 * HTML text helpers: escaping, line breaks, simple tables. HtmlConv, HtmlEncoder and HtmlEscape
 * are other names of it.
 */
public class HtmlUtil
{
  protected HtmlUtil()
  {
  }

  /**
   * text with &amp; &lt; &gt; and &quot; written as entities; null stays null.
   */
  public static String escape(String text)
  { if (text == null) return null;
    StringBuilder sb = new StringBuilder(text.length());
    for (char c : text.toCharArray())
    { switch (c)
      { case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Each line escaped.
   */
  public static List<String> escapeLines(String[] lines)
  { List<String> result = new ArrayList<String>();
    if (lines != null) for (String line : lines) result.add(escape(line));
    return result;
  }

  /**
   * text with each line break (\r\n, \n or \r) replaced by lineBreak.
   */
  public static String replaceLineBreaks(String text, String lineBreak)
  { return (text != null ? text.replaceAll("\r\n|\n|\r", java.util.regex.Matcher.quoteReplacement(lineBreak)) : null);
  }

  /**
   * An HTML table of the first columns cells of each row, escaped, with a cell's line breaks
   * written as lineBreak.
   */
  public static String formatTable(List<String[]> rows, int columns, String lineBreak)
  { StringBuilder sb = new StringBuilder("<html><table>");
    for (String[] row : rows)
    { sb.append("<tr>");
      for (int i = 0; i < columns; i++)
      { String cell = (row != null && i < row.length && row[i] != null) ? row[i] : "";
        sb.append("<td>").append(replaceLineBreaks(escape(cell), lineBreak)).append("</td>");
      }
      sb.append("</tr>");
    }
    return sb.append("</table></html>").toString();
  }

  /**
   * The lines escaped and joined by &lt;br&gt;.
   */
  public static String linesToHtml(String[] lines)
  { return String.join("<br>", escapeLines(lines));
  }

  /**
   * body text as an HTML document.
   */
  public static String toHtml(String body)
  { return "<html><body>" + body + "</body></html>";
  }

  /**
   * text with its character entities resolved.
   */
  public static String unescape(String text)
  { return (text != null ? Parser.unescapeEntities(text, false) : null);
  }
}
