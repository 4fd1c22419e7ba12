package ts.gui.window.actionpane;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * <p>Titel: Actionbereich in Dialogen</p>
 * The button bar of a dialog (OK, Apply, Help, Cancel or Close). create makes the bar of a kind;
 * its owner hears each pressed button with the action command OK, APPLY, HELP or CANCEL (the
 * button of the Close bar is its OK button).
 */
public abstract class AbstractActionPane extends JPanel
{
  /** Buttons as wide as the widest text, between fillers (set by Main). */
  public static boolean USESMALLBUTTONS = false;
  /** A status bar corner at the right end of the small-button bars (set by Main). */
  public static boolean USESTATUSBARCORNER = false;

  protected JButton okButton;
  protected JButton applyButton;
  protected JButton helpButton;
  protected JButton cancelButton;
  /** Width of the Apply and Help buttons as a part of the common width. */
  protected double applyWidthRatio = 1.0;
  protected double helpWidthRatio = 1.0;

  protected AbstractActionPane()
  { super();
  }

  /**
   * The bar of this kind: "CLOSE", "APPLY_CANCEL" (OK, Cancel), "APPLY_AND_CANCEL" (OK, Apply,
   * Cancel), "APPLY_HELP_CANCEL" (OK, Apply, Help, Cancel in one row) or "OK_APPLY_HELP_CANCEL"
   * (the same four in a padded row); owner hears its buttons.
   */
  public static AbstractActionPane create(String kind, ActionListener owner)
  { AbstractActionPane pane;
    if ("CLOSE".equals(kind)) pane = new CloseActionPane();
    else if ("APPLY_CANCEL".equals(kind)) pane = new ApplyCancelActionPane();
    else if ("APPLY_AND_CANCEL".equals(kind)) pane = new ApplyAndCancelActionPane();
    else if ("APPLY_HELP_CANCEL".equals(kind)) pane = new ApplyHelpCancelActionPane();
    else pane = new OkApplyHelpCancelActionPane(null);
    pane.addActionListener(owner);
    return pane;
  }

  /**
   * Lets listener hear the pane's buttons, each with its action command.
   */
  public void addActionListener(ActionListener listener)
  { JButton[] buttons = {okButton, applyButton, helpButton, cancelButton};
    String[] commands = {"OK", "APPLY", "HELP", "CANCEL"};
    for (int i = 0; i < buttons.length; i++)
    { if (buttons[i] != null && listener != null)
      { buttons[i].setActionCommand(commands[i]);
        buttons[i].addActionListener(listener);
      }
    }
  }

  /**
   * Drops the sizes set on the buttons, so that they follow their texts again.
   */
  protected void updateButtonSizes()
  { for (JButton b : new JButton[]{okButton, applyButton, helpButton, cancelButton})
    { if (b != null) b.setPreferredSize(null);
    }
  }

  /**
   * Sets the button widths (one per button); the bars without such a setting ignore it.
   */
  public void setColumnSizes(double[] sizes)
  {
  }
}
