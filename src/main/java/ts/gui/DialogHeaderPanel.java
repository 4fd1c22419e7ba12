/*
 * Draws a one-row header in the active internal-frame title colors from UIManager, with the title
 * on the left and a localized close label and a close button on the right. A click on the close
 * button goes to actionPerformed, which fires a dismiss event through EventSupport. The event
 * reaches every listener registered with addPropertyChangeListener, including the one passed to
 * the constructor.
 */
package ts.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ts.gui.tablelayout2.TableLayout2;
import core.util.EventSupport;

/**
 * Dieses Panel stellt eine Titelzeile dar, wie sie üblicherweise am oberen Rand von 
 * InternalFrames ist, und einen Schließen-Button auch am rechten Rand.
 */
public class DialogHeaderPanel extends JPanel implements ActionListener
{
  private JLabel titleLabel;
  private JLabel closeLabel;  
  private JButton closeButton;
  /**
   * Holds the listeners for the dismiss event and is fed by the addPropertyChangeListener
   * override.
   */
  private EventSupport eventSupport = new EventSupport(this);

  //----------------------------------------------------------------------------
  // Constructors
  //----------------------------------------------------------------------------

  public DialogHeaderPanel(PropertyChangeListener listener, String title)
  { super();
    // Goes through the override below, so the listener is registered both as a property listener
    // and with eventSupport.
    this.addPropertyChangeListener(listener);
    TableLayout2 layout = new TableLayout2();
    double[] cols = new double[]{-1.0, -2.0, -2.0};
    double[] rows = new double[]{-2.0};
    layout.setVerticalGap(0);
    layout.setHorizontalGap(4);
    layout.setColumnsAndRows(cols, rows);
    this.setLayout(layout);

    Color foreground = UIManager.getColor("InternalFrame.activeTitleForeground");
    Color background = UIManager.getColor("InternalFrame.activeTitleBackground");
    this.setForeground(foreground);
    this.setBackground(background);

    Font titlefont = UIManager.getFont("TextField.font");
    titleLabel = new JLabel();
    titleLabel.setText(title);
    titleLabel.setFont(titlefont);
    titleLabel.setBorder(null);

    JLabel closeLbl = new JLabel();
    closeLbl.setText(Messages.getInstance().Get("&Close"));
    closeLbl.setFont(titlefont);
    closeLbl.setBorder(null);
    this.closeLabel = closeLbl;

    closeButton = new FrameIconButton(FrameIcon.CLOSE);
    closeButton.addActionListener(this);

    TableLayout2.addComponent(this, 0, 0, "L F", titleLabel);
    TableLayout2.addComponent(this, 1, 0, "R F", closeLbl);
    TableLayout2.addComponent(this, 2, 0, "F F", closeButton);
  }

  public void setTitle(String text)
  { titleLabel.setText(text);
  }

  /**
   * The close button keeps its own look; only the panel and the two labels change font.
   */
  public void setTitleFont(Font font)
  { super.setFont(font);
    titleLabel.setFont(font);
    closeLabel.setFont(font);
  }

  //----------------------------------------------------------------------------
  // PropertyChangeListener/Dispatcher Support
  //----------------------------------------------------------------------------

  @Override
  public void addPropertyChangeListener(PropertyChangeListener p)
  { super.addPropertyChangeListener(p);
    // Field initializers run only after the JPanel constructor returns, so any call made during
    // that constructor finds eventSupport still null and registers the listener with the component
    // only.
    if (eventSupport != null) eventSupport.addListener(p);
  }

  //************************************************************************************
  // ActionListener
  //************************************************************************************

  @Override
  public void actionPerformed(ActionEvent e)
  { Object source = (e != null ? e.getSource() : null);
    if (eventSupport != null)
    { if (source == closeButton)
      { Map eventMap = EventSupport.createEventMap(this, "dismiss");
        eventSupport.fire("dismiss", (Object) eventMap);
      }
    }
  }

}
