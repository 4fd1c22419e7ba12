package ts.gui;

/**
 * Another name of HtmlUtil.
 */
public class HtmlConv extends HtmlUtil
{
  private HtmlConv()
  {
  }
}
