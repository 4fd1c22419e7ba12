/*
 * Edits an hour and minute value with arrow buttons beside two centered text fields, plus an
 * optional button that restores a default time. Each arrow press reads the stored Time and splits
 * its text with the hours:minutes MessageFormat. It then wraps the changed part, stores a new Time
 * and rewrites only the changed field. getTime returns that stored Time, which this code changes
 * only through the arrows, reset and setTime, not through text typed into the fields.
 */
package ts.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.ParsePosition;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import ts.gui.tablelayout.TableLayout;
import core.util.Time;

/**
 * Panel mit Pfeil-Buttons (hoch/runter) für Stunden und Minuten, je einem Textfeld für
 * Stunden und Minuten und optional einem Button, mit dem die Zeit auf den Standardwert
 * zurückgesetzt wird.
 */
public class TimeSpinnerPanel extends javax.swing.JPanel implements ActionListener
{

  /**
   * Current value; every step starts from its toString text, so it must not be null once
   * buildLayout has run.
   */
  private Time time;
  private Time defaultTime;

  //Controls
  private ConfigTextField hourField;
  private ConfigTextField minuteField;    
  private ArrowButton hourUpButton;
  private ArrowButton hourDownButton;
  private ArrowButton minuteUpButton;
  private ArrowButton minuteDownButton;
  private JButton resetButton;

  private boolean showReset = true;
  private boolean compact = false;
  
  private static final String emptyText = "";
  private static final String unusedText = "";  
  private static final MessageFormat timeFormat = new MessageFormat("{0}:{1}");

  public TimeSpinnerPanel()
  { super();
    buildLayout();
  }

  public TimeSpinnerPanel(boolean showReset, boolean compact)
  { super();
    // The flags are assigned before buildLayout because it reads them to decide on the reset
    // button and the first column's flags.
    this.showReset = showReset;
    this.compact = compact;
    buildLayout();
  }

  private void buildLayout()
  { TableLayout layout = new TableLayout();
    setLayout(layout);
    layout.setStretchHorizontal(true);
    layout.setStretchVertical(false);
    layout.setHorizontalGap(1);
    layout.setVerticalGap(1);
    
    String digits = "0123456789";
    
    hourField = new ConfigTextField(null, null, 6);
    hourField.setAlignment(SwingConstants.CENTER);
    
    minuteField = new ConfigTextField(null, null, 6);
    minuteField.setAlignment(SwingConstants.CENTER);

    hourUpButton = createArrowButton(SwingConstants.NORTH);
    hourUpButton.setToolTipText(Messages.getInstance().Get("&TimeHM.+1Stunde"));
    hourDownButton = createArrowButton(SwingConstants.SOUTH);
    hourDownButton.setToolTipText(Messages.getInstance().Get("&TimeHM.-1Stunde"));

    minuteUpButton = createArrowButton(SwingConstants.NORTH);
    minuteUpButton.setToolTipText(Messages.getInstance().Get("&TimeHM.+1Minute"));
    minuteDownButton = createArrowButton(SwingConstants.SOUTH);
    minuteDownButton.setToolTipText(Messages.getInstance().Get("&TimeHM.-1Minute"));

    // Without reset, resetButton stays null and no reset columns are laid out.
    if (showReset)
    { resetButton = ButtonFactory.createIconButton("/ts/gui/images/Home.gif");
      String resetToolTip = Messages.getInstance().Get("&TimeHM.Reset");
      resetButton.setToolTipText(resetToolTip);
      resetButton.addActionListener(this);
    }

    // Columns from left to right: spacer, hour up, hour down, hour field, colon, minute field,
    // minute up, minute down, then spacer and reset when shown; index counts them.
    int index = 0;
    String rowFlags = "";
    if (compact)
    { rowFlags = "r";
    }
    add(index++ + " 0 " + rowFlags, Box.createRigidArea(new Dimension(1, 1)));
    add(index++ + " 0 wW", hourUpButton);
    add(index++ + " 0 wW", hourDownButton);
    add(index++ + " 0 wWhH", hourField);
    JLabel label = new JLabel(":");
    label.setForeground(Color.BLACK);
    label.setHorizontalTextPosition(SwingConstants.CENTER);
    label.setHorizontalAlignment(SwingConstants.CENTER);
    add(index++ + " 0 wWhH", label);
    add(index++ + " 0 wWhH", minuteField);
    add(index++ + " 0 wW", minuteUpButton);
    add(index++ + " 0 wW", minuteDownButton);

    if (showReset)
    { add(index++ + " 0 wWhW", Box.createRigidArea(new Dimension(5, 1)));
      add(index++ + " 0 wWhH", resetButton);
    }
    // Runs last because setTime writes into hourField and minuteField, which must already exist;
    // the initial value and the reset target are both 12:00.
    defaultTime = new Time(12, 0);
    setDefaultTime(defaultTime);
    setTime(defaultTime);
  } //buildLayout(){...}

  /**
   * Not called by the constructors: Alt+Up and Alt+Down step hours, Alt+Right and Alt+Left step
   * minutes up and down, and Alt+H triggers reset.
   */
  public void registerShortcuts()
  { ShortcutUtil.registerShortcut(hourUpButton, "Alt", "Up", null, "FocusedWindow", null);
    ShortcutUtil.registerShortcut(hourDownButton, "Alt", "Down", null, "FocusedWindow", null);
    ShortcutUtil.registerShortcut(minuteUpButton, "Alt", "Right", null, "FocusedWindow", null);
    ShortcutUtil.registerShortcut(minuteDownButton, "Alt", "Left", null, "FocusedWindow", null);

    ShortcutUtil.registerShortcut(resetButton, "Alt", "H", null, "FocusedWindow", null);
  }

  //-----------------------------------------------------------------
  // Utilities
  //-----------------------------------------------------------------

  private ArrowButton createArrowButton(int direction)
  { ArrowButton button = new ArrowButton(direction){
    };
    button.setFocusPainted(true);
    button.setRequestFocusEnabled(true);
    if (button instanceof ArrowButton) button.setRepeatDelay(100);
    // The command names the direction, but actionPerformed tells buttons apart by event source,
    // not by this command.
    button.setActionCommand("direction" + direction);
    button.addActionListener(this);
    return button;
  } //createArrowButton(){...}

  //-----------------------------------------------------------------
  // Action Listener
  //-----------------------------------------------------------------

  @Override
  public void actionPerformed(ActionEvent e)
  { Object source = e.getSource();
    // Events from a held button's repeat timer count as presses of that button.
    if (source == hourUpButton || source == hourUpButton.getRepeatTimer()) incrementHour();
    else if (source == hourDownButton || source == hourDownButton.getRepeatTimer()) decrementHour();
    else if (source == minuteUpButton || source == minuteUpButton.getRepeatTimer()) incrementMinute();
    else if (source == minuteDownButton || source == minuteDownButton.getRepeatTimer()) decrementMinute();
    else if (source == resetButton) setTime(defaultTime);
  }

  /**
   * Hours wrap without touching the minutes: 23 becomes 0 here, and decrementHour turns 0 into 23.
   */
  private void incrementHour()
  { String s = time.toString();
    int h = Integer.valueOf(parseHours(s)).intValue();
    h++;
    if (h == 24) h = 0;
    int m = Integer.valueOf(parseMinutes(s)).intValue();
    time = new Time(h, m);
    hourField.setText("" + h);
  }

  private void decrementHour()
  { String s = time.toString();
    int h = Integer.valueOf(parseHours(s)).intValue();
    h--;
    if (h < 0) h = 23;
    int m = Integer.valueOf(parseMinutes(s)).intValue();
    time = new Time(h, m);
    hourField.setText("" + h);
  }

  /**
   * Minutes wrap 59 to 0 without carrying into the hour, so 10:59 becomes 10:00.
   */
  private void incrementMinute()
  { String s = time.toString();
    int h = Integer.valueOf(parseHours(s)).intValue();
    int m = Integer.valueOf(parseMinutes(s)).intValue();
    m++;
    if (m == 60) m = 0;
    time = new Time(h, m);
    minuteField.setText("" + m);
  }

  private void decrementMinute()
  { String s = time.toString();
    int h = Integer.valueOf(parseHours(s)).intValue();
    int m = Integer.valueOf(parseMinutes(s)).intValue();
    m--;
    if (m < 0) m = 59;
    time = new Time(h, m);
    String ms = "" + m;
    // Single digits get a leading zero here, so 5 shows as 05, while incrementMinute and setTime
    // write the plain number.
    if (ms.length() == 1) ms = "0" + ms;
    minuteField.setText("" + ms);
  }

  public void focusHourField()
  { hourUpButton.requestFocusInWindow();
  }

  public Time getTime()
  { return time;
  }

  /**
   * Keeps the given Time as is; a Time whose text is 09:05 shows 9 and 5, since Integer.valueOf
   * drops the leading zero.
   */
  public void setTime(Time time)
  { this.time = time;
    String s = time.toString();
    int h = Integer.valueOf(parseHours(s)).intValue();
    int m = Integer.valueOf(parseMinutes(s)).intValue();
    hourField.setText("" + h);
    minuteField.setText("" + m);
  }

  /**
   * Changes only what reset restores; the displayed time stays as it is.
   */
  public void setDefaultTime(Time defaultTime)
  { this.defaultTime = defaultTime;
  }

  //-----------------------------------------------------------------
  // Time
  //-----------------------------------------------------------------

  private String parseHours(String timeAsText)
  { return (String) parseTime(timeAsText)[0];
  }

  private String parseMinutes(String timeAsText)
  { return (String) parseTime(timeAsText)[1];
  }

  //----------------------------------------------------------------------------
  // Parsing Utilities
  //----------------------------------------------------------------------------

  private static Object[] parseTime(String text)
  { Object[] result = null;
    // With the pattern {0}:{1}, the text 12:00 parses to the strings 12 and 00; text without a
    // colon makes parse return null, and so does this method.
    Object[] values = TimeSpinnerPanel.timeFormat.parse(text, new ParsePosition(0));
    if (values == null || values.length < 1) return null;
    return values;
  } //parseTime(){...}

}
