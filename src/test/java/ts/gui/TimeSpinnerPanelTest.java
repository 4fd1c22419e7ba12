/*
 * Clicks the spinner's buttons by their child index in the panel: 23:00 plus an hour wraps to
 * 00:00, and a minute down then wraps to 00:59 without changing the hour. Reset returns 12:00.
 */
package ts.gui;

import static org.junit.Assert.*;

import javax.swing.JButton;

import org.junit.Test;

import core.util.Time;

public class TimeSpinnerPanelTest
{
  /**
   * Buttons are found by position, so this test depends on the panel's child order.
   */
  private static void click(TimeSpinnerPanel panel, int index)
  { ((JButton) panel.getComponent(index)).doClick();
  }

  @Test
  public void arrowsWrapHoursAndMinutesAndResetRestoresTheDefault()
  { TimeSpinnerPanel panel = new TimeSpinnerPanel();
    panel.setTime(new Time(23, 0));
    click(panel, 1); // hour up
    assertEquals("00:00", panel.getTime().toString());
    click(panel, 7); // minute down
    assertEquals("00:59", panel.getTime().toString());
    click(panel, 9); // reset
    assertEquals("12:00", panel.getTime().toString());
  }
}
