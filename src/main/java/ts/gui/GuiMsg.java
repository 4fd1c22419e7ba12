package ts.gui;

/**
 * Another name of Messages, with a lookup that falls back to a given text.
 */
public class GuiMsg extends Messages
{
  private GuiMsg()
  { super();
  }

  /**
   * The text for key, else defaultText.
   */
  public static String get(String key, String defaultText)
  { String text = getInstance().lookup(key);
    return (text != null ? text : defaultText);
  }
}
