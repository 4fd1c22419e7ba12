/*
 * Turns text into HTML for labels and dialogs. wrapLongText converts plain text to HTML with <br>
 * breaks near 50 characters. extractBody converts RTF to HTML and keeps only the body's
 * paragraphs; any other input falls back to line-splitting plus wrapLongText. wrapHtmlToWidth
 * measures HTML with one shared static JLabel and, when it is too wide, wraps it in a
 * width-limited div. Concurrent calls therefore share one label's font and text.
 */
package selrotia;

import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.JLabel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import ts.gui.HtmlConv;
import ts.gui.window.WindowUtil;
import core.util.StringUtil;

import selrotia.rtf.rtfeditor.RTF_Util;

public class HtmlTextUtil {

  /**
   * This is 80% of the screen width in pixels, e.g. 1536 on a 1920-pixel screen; wrapHtmlToWidth
   * takes its own limit as a parameter.
   */
  public static int maxWidth = (int) (WindowUtil.getScreenWidth() * 0.8);

  private static JLabel measureLabel = new JLabel();

  public static String wrapLongText(String text) {

    if (text == null) {
      return null;
    }

    StringBuffer result = new StringBuffer();
    StringBuffer currLine = new StringBuffer();

    boolean isFirstInLine = false;

    StringTokenizer tokens;

    // Delimiters come back as tokens, so spaces and newlines survive and can be told apart below.
    tokens = new StringTokenizer(text, " \t\n\r\f", true);

    while (tokens.hasMoreTokens()) {
      String currToken = tokens.nextToken();

      int currTokenLen = currToken.length();

      final int LINELEN = 50;

      if (currTokenLen > LINELEN) {
        // break the token into pieces

        StringBuffer tokenPart = new StringBuffer();

        // Long words are cut into 50-character pieces joined by <br>. A 120-character word gives
        // pieces at 0, 50 and 100, with breaks only after the first two, because a break is added
        // only while ofs is below 120 - 50 = 70.
        for (int ofs = 0; ofs < currTokenLen; ofs += LINELEN) {
          tokenPart.append(
              StringUtil.safeSubstring(currToken, ofs, LINELEN));

          if (ofs < currTokenLen - LINELEN) {
            tokenPart.append("<br>");
          }
        }

        // replace current token by the parts in tokenPart
        currToken = tokenPart.toString();
      }

      // A newline ends the line with a break and flushes it to the result.
      if ("\n".equals(currToken)) {
        currLine.append("<br>");

        result.append(currLine.toString());
        currLine = new StringBuffer();

        isFirstInLine = true;

      } else if (isFirstInLine && " ".equals(currToken)) {
        // Only spaces right after a newline become &nbsp;, which keeps indentation; spaces
        // elsewhere and tabs pass through as they are.
        currLine.append("&nbsp;");
      } else {
        currLine.append(currToken);
        isFirstInLine = false;
      }

      // Flushed only after passing 50, so a line can exceed 50 by one token. &nbsp; and <br> count
      // as one character each.
      if (currLine.length() > LINELEN) {

        String currLineString = currLine.toString();

        String currLineStringIsh = currLineString.
            replaceAll("&nbsp;", " ")
            .replaceAll("<br>", "\n");

        // The raw length counts &nbsp; as six characters, so this second check on the decoded form
        // keeps indented lines that only look long from being flushed.
        if (currLineStringIsh.length() > LINELEN) {
          boolean hasLineBreak =
              StringUtil.endsWith(
                  currLineString, "<br>", false);

          result.append(currLineString);
          if (!hasLineBreak)
            result.append("<br>");

          currLine = new StringBuffer();
        }
      }
    }

    if (currLine.length() > 0) {

      result.append(currLine.toString());
    }

    String resText = result.toString();

    // The trailing break is dropped and doubled breaks are then collapsed. A flush followed by a
    // newline thus gives one break, and consecutive newlines in the input also merge into one.
    if (StringUtil.endsWith(
            resText, "<br>", false)) {
      resText =
          StringUtil.stripTrailingString(resText, "<br>", false);
    }

    resText = StringUtil.replaceString(resText, "<br><br>", "<br>");

    return resText;
  }

  /** Extract HTML body text without heading information. Apply basic
   * line-wrapping to the result.
   */
  public static String extractBody(
      String srcHtml,
      boolean useInchFrame,
      Double minWidth) {

    String result;

    // The input is returned unchanged when its text is empty.
    result = srcHtml;

    String htmlText = StringUtil.toString(srcHtml, true, "");

    if ((htmlText != null) && htmlText.length() > 0) {

      boolean isOK = false;

      // Only RTF input takes the Jsoup path, and its text is unescaped before conversion.
      if (RTF_Util.Instance().isRTFText(htmlText)) {

        String newText = RTF_Util.rtfToHtml(
            HtmlConv.unescape(htmlText),
            false,
            "");

        // Each <p> element of the first body is kept with its tags, joined by line separators. A
        // body with no paragraphs gives an empty string that still counts as success.
        if (newText != null && newText.toLowerCase().startsWith("<html")) {

          StringBuilder sb = new StringBuilder();

          Document parsedHTML = Jsoup.parse(newText);

          if (parsedHTML != null) {

            Elements bodyTags = parsedHTML.select("body");
            final int numBody = bodyTags != null ? bodyTags.size() : 0;

            if (numBody > 0) {

              final int currIx = 0;

              Element body = bodyTags.get(currIx);

              Elements paraList = body.getElementsByTag("p");

              final int numParas = paraList != null ? paraList.size() : 0;

              for (
                  int parIx = 0;
                  parIx < numParas;
                  ++parIx)
              {
                if (parIx > 0) {
                  sb.append(StringUtil.LSEP);
                }

                sb.append(paraList.get(parIx).toString());
              }

            }
          }

          {
            String bodyText = sb.toString();

            // With useInchFrame set, the joined paragraphs go through HtmlConv.toHtml instead of
            // being returned bare.
            result = !useInchFrame ? bodyText : HtmlConv.toHtml(bodyText);
          }

          isOK = true;
        }
      }

      if (!isOK) {
        // This is the fallback handling if conversion from something to HTML
        // with body has not really worked.

        char lineSep = '\n';
        {
          String[] par_arr;

          // In the fallback, each line separated by \n goes through linesToHtml and then
          // wrapLongText.
          par_arr = StringUtil.split(htmlText, lineSep);

          String longText = HtmlConv.linesToHtml(par_arr);

          result = wrapLongText(longText);

          isOK = true;
        }
      }
    }

    return result;
  }

  /** Limit given HTML text to given max. pixel width for given font without
   * changing it.
   */
  public static String wrapHtmlToWidth(
      String srcHtml, Font font, int maxWidth) {
    String result;

    result = srcHtml;

    boolean startsWithHtmlTag;
    {

      // Only text starting with exactly <html> is measured; other text, and any text with a null
      // font, is returned as it is.
      startsWithHtmlTag = StringUtil.startsWith(
          srcHtml, "<html>", false);
    }

    if (!startsWithHtmlTag) {
      return result;
    }

    if (font == null) {
      return result;
    }

    {
      measureLabel.setFont(font);

      measureLabel.setText(srcHtml);

      // This is the preferred width in pixels of the label rendering the full HTML in the given
      // font.
      int currPrefWidth = measureLabel.getPreferredSize().width;

      if (currPrefWidth > maxWidth) {

        {

          String currText = srcHtml;

          {
            final String HTML_OPEN_TAG = "<html>";
            final String HTML_CLOSE_TAG = "</html>";

            {
              final boolean ignoreCase = false;
              // The outer html tags are stripped so the content can be nested inside the new div.
              currText = StringUtil.stripLeadingString(currText, HTML_OPEN_TAG, ignoreCase);
              currText = StringUtil.stripTrailingString(currText, HTML_CLOSE_TAG, ignoreCase);
            }
          }

          StringBuilder sb = new StringBuilder();

          sb.append("<html> ");

          sb.append("<div align=left width=" + maxWidth + "pt>");

          {

            sb.append(currText);
          }

          sb.append("</div> ");
          sb.append("</html>");

          result = sb.toString();

        }
      }

    }

    return result;
  }

}
