/*
 * Builds a dialog action row with three buttons: okButton (text from the "&Uebernehmen" message
 * key), applyButton and cancelButton, all arranged by a TableLayout whose columns depend on the
 * inherited USESMALLBUTTONS flag. In the small-button layout the buttons sit between 5x5 spacers,
 * and the right spacer becomes a StatusBarCorner when USESTATUSBARCORNER is set. Otherwise three
 * fractional columns hold only the buttons. getPreferredSize resizes the buttons to a common
 * measured width before delegating to the superclass, and setColumnSizes rebuilds the row from a
 * three-entry width array.
 */
package ts.gui.window.actionpane;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;

import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.jstatusbar.StatusBarCorner;
import ts.gui.tablelayout2.TableLayout;

/**
 * <p>Titel: Actionbereich in Dialogen</p>
 */
class ApplyAndCancelActionPane
    extends AbstractActionPane
{
  /**
   * Konstruktor.
   */
  public ApplyAndCancelActionPane()
  {
    super();
    // The two branches differ in column count: five columns (spacer, three buttons, spacer or
    // corner) with gap 6, versus three button columns with gap 2.
    if(USESMALLBUTTONS)
    {
      TableLayout layout=new TableLayout();
      double[] x={-1.0,-2.0,-2.0,-2.0,-1.0};
      double[] y={-3.0};
      layout.setGap(6);
      layout.setSizes(x,y);
      setLayout(layout);
      this.okButton=new JButton(Messages.getInstance().Get("&Uebernehmen"));
      this.applyButton=new JButton(Messages.getInstance().Get("&Apply"));
      this.cancelButton=new JButton(Messages.getInstance().Get("&Cancel"));
      TableLayout.addComponent(this,0,0,null,Box.createRigidArea(new Dimension(5,5)));
      TableLayout.addComponent(this,1,0,"C F",this.okButton);
      TableLayout.addComponent(this,2,0,"C F",this.applyButton);
      TableLayout.addComponent(this,3,0,"C F",this.cancelButton);
      if(USESTATUSBARCORNER)
      {
        TableLayout.addComponent(this,4,0,null,new StatusBarCorner(new Dimension(5,5)));
      }
      else
      {
        TableLayout.addComponent(this,4,0,null,Box.createRigidArea(new Dimension(5,5)));
      }
    }
    else
    {
      TableLayout layout=new TableLayout();
      // Three entries of 1/3 each, summing to 1.0, one per button; this branch has no spacer
      // columns.
      double[] x={1.0/3.0,1.0/3.0,1.0/3.0};
      double[] y={-3.0};
      layout.setGap(2);
      layout.setSizes(x,y);
      setLayout(layout);
      this.okButton=new JButton(Messages.getInstance().Get("&Uebernehmen"));
      this.applyButton=new JButton(Messages.getInstance().Get("&Apply"));
      this.cancelButton=new JButton(Messages.getInstance().Get("&Cancel"));
      TableLayout.addComponent(this,0,0,null,this.okButton);
      TableLayout.addComponent(this,1,0,null,this.applyButton);
      TableLayout.addComponent(this,2,0,null,this.cancelButton);
    }
  }

  /**
   * Setzt die Groessen der Spalten.
   * Dient zur Anpassung der Buttonbreite. Das Array enthaelt je Button
   * die Sollbreite; bei anderer Laenge geschieht nichts.
   * @param c double[]
   * @see ts.gui.window.actionpane.AbstractActionPane#setColumnSizes(double[])
   */
  @Override
  public void setColumnSizes(double[] c)
  {
    // A null array or any length other than exactly three leaves the layout untouched; the entries
    // are read in button order ok, apply, cancel.
    if(c==null||c.length!=3)
      return;
    if(!(getLayout() instanceof TableLayout))
      return;
    // Both the children and the layout's stored constraints are cleared before the buttons are
    // re-added, so afterwards only the three buttons remain and no spacer or StatusBarCorner is
    // restored.
    this.removeAll();
    TableLayout.clearLayout(this);
    TableLayout.addComponentWithSize(this,0,c[0],null,this.okButton);
    TableLayout.addComponentWithSize(this,0,c[1],null,this.applyButton);
    TableLayout.addComponentWithSize(this,0,c[2],null,this.cancelButton);
  }

  /**
   * Liefert die bevorzugte Groesse.
   * @return Dimension
   * @see ts.gui.window.actionpane.AbstractActionPane#getPreferredSize()
   */
  @Override
  public Dimension getPreferredSize()
  {
    // The superclass's updateButtonSizes runs before any measuring; only the small-button branch
    // overrides the buttons' preferred sizes.
    this.updateButtonSizes();
    if(USESMALLBUTTONS)
    {
      int wOk=TSGuiUtil.getTextWidth(okButton)+TSGuiUtil.getBorderWidth(okButton,true);
      int wApply=TSGuiUtil.getTextWidth(applyButton)+TSGuiUtil.getBorderWidth(applyButton,true);
      int wCancel=TSGuiUtil.getTextWidth(cancelButton)+TSGuiUtil.getBorderWidth(cancelButton,true);
      // Example: text-plus-border widths of 60, 50 and 70 give width 70, so ok and cancel get 70
      // and apply gets 70 times applyWidthRatio truncated to int, e.g. 35 for a ratio of 0.5;
      // heights are fixed at 1, since only the widths are computed here.
      int width=Math.max(wOk,wApply);
      width=Math.max(width,wCancel);
      if(okButton!=null)
        okButton.setPreferredSize(new Dimension(width,1));
      if(applyButton!=null)
        applyButton.setPreferredSize(new Dimension((int)(width*applyWidthRatio),1));
      if(cancelButton!=null)
        cancelButton.setPreferredSize(new Dimension(width,1));
    }
    return super.getPreferredSize();
  }
}
