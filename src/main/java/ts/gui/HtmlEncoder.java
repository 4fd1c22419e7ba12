package ts.gui;

/**
 * Another name of HtmlUtil.
 */
public class HtmlEncoder extends HtmlUtil
{
  private HtmlEncoder()
  {
  }

  public static String encode(String text)
  { return escape(text);
  }
}
