/*
 * Checks that the header's close button sends a "dismiss" property change to the listener given to
 * the constructor. Events fired while the header is built are cleared first.
 */
package ts.gui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

public class DialogHeaderPanelTest
{
  @Test
  public void closeButtonSendsDismiss()
  { List<String> events = new ArrayList<String>();
    DialogHeaderPanel header = new DialogHeaderPanel(e -> events.add(e.getPropertyName()), "Title");
    events.clear();
    ((JButton) header.getComponent(2)).doClick();
    assertEquals(List.of("dismiss"), events);
  }
}
