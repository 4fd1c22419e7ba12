/*
 * Builds a four-button dialog action row with okButton (text from the "&Uebernehmen" message key),
 * applyButton, helpButton and cancelButton, arranged by a TableLayout selected through
 * USESMALLBUTTONS. In the small-button branch the buttons are framed by a 5x5 spacer on the left
 * and a spacer or StatusBarCorner on the right. getPreferredSize measures all four labels, sizes
 * the buttons from the widest, and scales apply and help by their own ratios. setColumnSizes
 * replaces the layout with one width per button, taken from a four-entry array.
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
class ApplyHelpCancelActionPane
    extends AbstractActionPane
{
  /**
   * Konstruktor.
   */
  public ApplyHelpCancelActionPane()
  {
    super();
    if(USESMALLBUTTONS)
    {
      TableLayout layout=new TableLayout();
      // Six columns: a 5x5 spacer, the four buttons in order ok, apply, help, cancel, then a
      // spacer or StatusBarCorner, separated by gap 6.
      double[] x={-1.0,-2.0,-2.0,-2.0,-2.0,-1.0};
      double[] y={-3.0};
      layout.setGap(6);
      layout.setSizes(x,y);
      setLayout(layout);
      this.okButton=new JButton(Messages.getInstance().Get("&Uebernehmen"));
      this.applyButton=new JButton(Messages.getInstance().Get("&Apply"));
      this.helpButton=new JButton(Messages.getInstance().Get("&Help"));
      this.cancelButton=new JButton(Messages.getInstance().Get("&Cancel"));
      TableLayout.addComponent(this,0,0,null,Box.createRigidArea(new Dimension(5,5)));
      TableLayout.addComponent(this,1,0,"C F",this.okButton);
      TableLayout.addComponent(this,2,0,"C F",this.applyButton);
      TableLayout.addComponent(this,3,0,"C F",this.helpButton);
      TableLayout.addComponent(this,4,0,"C F",this.cancelButton);
      if(USESTATUSBARCORNER)
      {
        TableLayout.addComponent(this,5,0,null,new StatusBarCorner(new Dimension(5,5)));
      }
      else
      {
        TableLayout.addComponent(this,5,0,null,Box.createRigidArea(new Dimension(5,5)));
      }
    }
    else
    {
      TableLayout layout=new TableLayout();
      // Four entries of 0.25 summing to 1.0, one per button, with gap 2.
      double[] x={0.25,0.25,0.25,0.25};
      double[] y={-3.0};
      layout.setGap(2);
      layout.setSizes(x,y);
      setLayout(layout);
      this.okButton=new JButton(Messages.getInstance().Get("&Uebernehmen"));
      this.applyButton=new JButton(Messages.getInstance().Get("&Apply"));
      this.helpButton=new JButton(Messages.getInstance().Get("&Help"));
      this.cancelButton=new JButton(Messages.getInstance().Get("&Cancel"));
      TableLayout.addComponent(this,0,0,null,this.okButton);
      TableLayout.addComponent(this,1,0,null,this.applyButton);
      TableLayout.addComponent(this,2,0,null,this.helpButton);
      TableLayout.addComponent(this,3,0,null,this.cancelButton);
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
    // Only an array with exactly four entries, read in button order ok, apply, help, cancel, is
    // accepted; null or any other length returns without change.
    if(c==null||c.length!=4)
      return;
    // If the layout has been replaced by something other than a TableLayout, the call is ignored
    // rather than rebuilding with incompatible constraints.
    if(!(getLayout() instanceof TableLayout))
      return;
    // Clearing children and stored constraints first means only the four buttons remain
    // afterwards; spacers and any StatusBarCorner are not re-added.
    this.removeAll();
    TableLayout.clearLayout(this);
    TableLayout.addComponentWithSize(this,0,c[0],null,this.okButton);
    TableLayout.addComponentWithSize(this,0,c[1],null,this.applyButton);
    TableLayout.addComponentWithSize(this,0,c[2],null,this.helpButton);
    TableLayout.addComponentWithSize(this,0,c[3],null,this.cancelButton);
  }

  /**
   * Liefert die bevorzugte Groesse.
   * @return Dimension
   * @see ts.gui.window.actionpane.AbstractActionPane#getPreferredSize()
   */
  @Override
  public Dimension getPreferredSize()
  {
    // updateButtonSizes from the superclass runs first, then the small-button branch overwrites
    // each button's preferred width.
    this.updateButtonSizes();
    if(USESMALLBUTTONS)
    {
      int wOk=TSGuiUtil.getTextWidth(okButton)+TSGuiUtil.getBorderWidth(okButton,true);
      int wApply=TSGuiUtil.getTextWidth(applyButton)+TSGuiUtil.getBorderWidth(applyButton,true);
      int wHelp=TSGuiUtil.getTextWidth(helpButton)+TSGuiUtil.getBorderWidth(helpButton,true);
      int wCancel=TSGuiUtil.getTextWidth(cancelButton)+TSGuiUtil.getBorderWidth(cancelButton,true);
      // Example: widths 60, 55, 40 and 70 give 70, so ok and cancel get 70 and apply and help get
      // 70 scaled by applyWidthRatio and helpWidthRatio, truncated to int (e.g. 56 for 0.8).
      int width=Math.max(wOk,wApply);
      width=Math.max(width,wHelp);
      width=Math.max(width,wCancel);
      okButton.setPreferredSize(new Dimension(width,1));
      applyButton.setPreferredSize(new Dimension((int)(width*applyWidthRatio),1));
      helpButton.setPreferredSize(new Dimension((int)(width*helpWidthRatio),1));
      cancelButton.setPreferredSize(new Dimension(width,1));
    }
    return super.getPreferredSize();
  }
}
