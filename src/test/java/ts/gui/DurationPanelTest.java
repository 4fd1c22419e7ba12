/*
 * Steps a duration panel by a set number of seconds with its up and down arrows and reads the text
 * it shows.
 */
package ts.gui;

import static org.junit.Assert.*;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class DurationPanelTest
{
  @Test
  public void steppedSecondsShowAsWeeksDaysHoursMinutesSecondsAndStopAtZero()
  { DurationPanel panel = new DurationPanel("");
    JTextField display = (JTextField) panel.getComponent(0);
    Container arrows = (Container) panel.getComponent(1);
    // 604800 + 86400 + 3600 + 60 + 1 seconds is exactly one week, day, hour, minute and second.
    panel.setStep(7 * 86400 + 86400 + 3600 + 60 + 1);
    ((JButton) arrows.getComponent(0)).doClick();
    assertEquals("W=1 D=1 H=1 M=1 S=1", display.getText());
    // Nine days down from about eight days would go negative, so the value stops at zero.
    panel.setStep(3600 * 24 * 9);
    ((JButton) arrows.getComponent(1)).doClick();
    assertEquals("W=0 D=0 H=0 M=0 S=0", display.getText());
  }
}
