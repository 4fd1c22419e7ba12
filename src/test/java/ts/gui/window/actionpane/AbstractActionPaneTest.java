/*
 * Builds button bars from a layout name such as "APPLY_CANCEL". Clicks must reach the listener as
 * action commands. With the static small-button switch on, buttons with texts of different lengths
 * get one common width.
 */
package ts.gui.window.actionpane;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AbstractActionPaneTest
{
  @Test
  public void buttonBarReportsThePressedButtonsToItsOwner()
  { List<String> pressed = new ArrayList<String>();
    AbstractActionPane pane = AbstractActionPane.create("APPLY_HELP_CANCEL", e -> pressed.add(e.getActionCommand()));
    pane.applyButton.doClick();
    pane.cancelButton.doClick();
    assertEquals(List.of("APPLY", "CANCEL"), pressed);
  }

  @Test
  public void smallButtonsTakeTheWidthOfTheWidestText()
  { AbstractActionPane.USESMALLBUTTONS = true;
    // The switch is static, so finally turns it off again to keep other tests on normal buttons.
    try
    { AbstractActionPane pane = AbstractActionPane.create("APPLY_CANCEL", null);
      pane.getPreferredSize();
      assertTrue(pane.okButton.getText().length() > pane.cancelButton.getText().length());
      assertEquals(pane.okButton.getPreferredSize().width, pane.cancelButton.getPreferredSize().width);
    }
    finally
    { AbstractActionPane.USESMALLBUTTONS = false;
    }
  }
}
