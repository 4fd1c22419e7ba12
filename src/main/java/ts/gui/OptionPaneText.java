/*
 * setButtonText sets an option pane button's text until the next reset.
 */
package ts.gui;

/**
 * Another name of OptionPaneLabels.
 */
public class OptionPaneText extends OptionPaneLabels
{
  protected OptionPaneText()
  {
  }

  public static void setButtonText(String button, String text)
  { setLabel(button, text);
  }
}
