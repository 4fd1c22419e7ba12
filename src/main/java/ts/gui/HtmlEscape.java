package ts.gui;

/**
 * Another name of HtmlUtil.
 */
public class HtmlEscape extends HtmlUtil
{
  private HtmlEscape()
  {
  }
}
