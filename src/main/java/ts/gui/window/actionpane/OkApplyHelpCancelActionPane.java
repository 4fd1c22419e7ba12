/*
 * Builds a four-button action row (ok, apply, cancel, help) on a nested JPanel that uses the
 * ts.gui.tablelayout TableLayout, which takes string constraints, rather than the static helpers
 * of the tablelayout2 variant. All buttons and spacers are placed once in the constructor,
 * regardless of USESMALLBUTTONS. The panel is then added as the single cell of this pane's own
 * TableLayout.
 */
package ts.gui.window.actionpane;

import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

import ts.gui.Messages;
import ts.gui.tablelayout.TableLayout;

/**
 * <p>Titel: Actionbereich in Dialogen</p>
 */
class OkApplyHelpCancelActionPane
    extends AbstractActionPane
{
  /**
   * Konstruktor.
   * @param buttons List
   */
  public OkApplyHelpCancelActionPane(List buttons)
  {
    super();
    JPanel contentPane=new JPanel();
    TableLayout panelLayout=new TableLayout();
    contentPane.setLayout(panelLayout);
    panelLayout.setFill(true);
    panelLayout.setHgap(4);
    panelLayout.setVgap(3);
    this.okButton=new JButton(Messages.getInstance().Get("&Ok"));
    this.applyButton=new JButton(Messages.getInstance().Get("&Apply"));
    this.helpButton=new JButton(Messages.getInstance().Get("&Help"));
    this.cancelButton=new JButton(Messages.getInstance().Get("&Cancel"));
    // x starts at -1 so that each ++x yields the next column index from 0; each constraint string
    // is built as column, space, row, space, flags.
    int x=-1;
    int y=0;
    // Row 0 and row 2 each hold only a 1x4 spacer, framing the button row vertically.
    contentPane.add(++x+" "+y+" hH",Box.createRigidArea(new Dimension(1,4)));
    x=-1;
    y++;
    contentPane.add(++x+" "+y+" hHw",Box.createRigidArea(new Dimension(1,1)));
    // Row 1 runs from column 0 to column 8: 1x1 spacers at both ends and 4x1 spacers between the
    // buttons, giving the visual order ok, apply, cancel, help.
    contentPane.add(++x+" "+y+" hH",this.okButton);
    contentPane.add(++x+" "+y+" hHw",Box.createRigidArea(new Dimension(4,1)));
    contentPane.add(++x+" "+y+" hH",this.applyButton);
    contentPane.add(++x+" "+y+" hHw",Box.createRigidArea(new Dimension(4,1)));
    contentPane.add(++x+" "+y+" hH",this.cancelButton);
    contentPane.add(++x+" "+y+" hHw",Box.createRigidArea(new Dimension(4,1)));
    contentPane.add(++x+" "+y+" hH",this.helpButton);
    contentPane.add(++x+" "+y+" hHw",Box.createRigidArea(new Dimension(1,1)));
    x=-1;
    y++;
    contentPane.add(++x+" "+y+" hH",Box.createRigidArea(new Dimension(1,4)));
    // The Vector passed to setComponents lists the buttons in the same order in which they are
    // placed.
    Vector v=new Vector();
    v.add(this.okButton);
    v.add(this.applyButton);
    v.add(this.cancelButton);
    v.add(this.helpButton);
    panelLayout.setComponents(v);
    // The outer pane gets its own TableLayout and holds contentPane as its only component at
    // column 0, row 0.
    setLayout(new TableLayout());
    this.add("0 0 tH",contentPane);
  }

}
