/*
 * Keeps a long duration value that two arrow buttons step up or down by a set amount. The result
 * is shown in a centered text field, split by DurationValue into weeks, days, hours, minutes and
 * seconds. Holding a button keeps stepping, because events from its repeat timer are handled like
 * clicks.
 */
package ts.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ts.gui.tablelayout.TableLayout;
import core.util.DurationValue;

public class DurationPanel extends JPanel implements ActionListener
{
  /**
   * Starts at 0; the field stays empty until the first step, because nothing calls showValue
   * before that.
   */
  private long value = 0L;
  private long step = 1L;
  private ConfigTextField display;
  private ArrowButton incButton;
  private ArrowButton decButton;
  private JButton unusedButton;  

  public DurationPanel(String buttonText)
  { super();
    TableLayout layout = new TableLayout();
    setLayout(layout);
    layout.setStretchHorizontal(true);
    layout.setStretchVertical(false);
    layout.setHorizontalGap(1);
    layout.setVerticalGap(1);
    display = new ConfigTextField(30);
    display.configure(true, SwingConstants.CENTER);
    incButton = createStepButton(SwingConstants.NORTH);
    decButton = createStepButton(SwingConstants.SOUTH);
    
    add(layout.nextColumn() + " 0 wWhH", display);
    add(layout.nextColumn() + " 0 wW", createButtonPair(incButton, decButton));
  }

  private JPanel createButtonPair(JButton topButton, JButton bottomButton)
  { JPanel buttonPanel = new JPanel();
    TableLayout layout2 = new TableLayout();
    layout2.setVerticalGap(0);
    buttonPanel.setLayout(layout2);
    buttonPanel.add("0 0 wWhH", topButton);
    buttonPanel.add("0 1 wWhH", bottomButton);
    return buttonPanel;
  }

  private ArrowButton createStepButton(int direction)
  { ArrowButton button = new ArrowButton(direction);
    button.setFocusPainted(true);
    button.setRequestFocusEnabled(true);
    button.setRepeatDelay(10);
    button.addActionListener(this);
    return button;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  { Object source = e.getSource();
    // A held button's repeat timer fires as well, so both sources mean one step each.
    if (source == incButton || source == incButton.getRepeatTimer()) increase();
    else if (source == decButton || source == decButton.getRepeatTimer()) decrease();
    else if (source == unusedButton)
    { 
    }
  }

  private void increase()
  { value = value + step;
    if (value == 9223372036854775806L)
    { value = 9223372036854775806L;
    }
    showValue(value); 
  }		

  /**
   * Clamps at zero; for example value 30 with step 60 gives -30 and then 0.
   */
  private void decrease()
  { value = value - step;
    if (value < 0L) value = 0;
    showValue(value);
  }

  private void showValue(long value)
  { System.out.println("----- " + value);
    DurationValue temp = new DurationValue();
    temp.setValue(value);
    
    // The text has the form W=<weeks> D=<days> H=<hours> M=<minutes> S=<seconds>, with each part
    // taken from DurationValue.
    String weeks = "W=" + temp.getWeeks() + " ";
    String days = "D=" + temp.getDays() + " ";
    String hours = "H=" + temp.getHours() + " ";
    String minutes = "M=" + temp.getMinutes() + " ";
    String seconds = "S=" + temp.getSeconds();
    String text = weeks + days + hours + minutes + seconds;
    display.setText(text);
    System.out.println("----- " + temp.format()); 
  }

  public void focusButton()
  { incButton.requestFocusInWindow();
  }

  /**
   * Takes effect with the next button step; the current value and text stay as they are.
   */
  public void setStep(long step)
  { this.step = step;
  }

}
