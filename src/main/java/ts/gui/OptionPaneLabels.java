package ts.gui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

/**
 * Button texts of the JOptionPane dialogs ("ok", "cancel", "yes", "no": the look and feel's
 * "OptionPane.okButtonText" etc.), set for one dialog and reset afterwards. OptionPaneSupport,
 * OptionPaneText and OptionPaneTexts are other names of it.
 */
public class OptionPaneLabels
{
  /** The texts before the first change since the last reset, by UIManager key. */
  private static final Map<String, Object> saved = new HashMap<String, Object>();

  protected OptionPaneLabels()
  {
  }

  private static String keyOf(String button)
  { return "OptionPane." + button + "ButtonText";
  }

  /**
   * The current text of the button, else defaultText.
   */
  public static String getLabel(String button, String defaultText)
  { String text = UIManager.getString(keyOf(button));
    return (text != null ? text : defaultText);
  }

  /**
   * Sets the button's text for the option panes shown until the next reset.
   */
  public static void setLabel(String button, String text)
  { String key = keyOf(button);
    if (!saved.containsKey(key)) saved.put(key, UIManager.get(key));
    UIManager.put(key, text);
  }

  /**
   * Gives the changed buttons their former texts again.
   */
  public static void reset()
  { for (Map.Entry<String, Object> e : saved.entrySet()) UIManager.put(e.getKey(), e.getValue());
    saved.clear();
  }

  public static void resetLabels()
  { reset();
  }
}
