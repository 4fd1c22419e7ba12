/*
 * Builds a dialog action row with a single button, stored in okButton and labelled from the
 * "&Close" message key. When USESMALLBUTTONS is set, the button sits between a 5x5 spacer and a
 * spacer or StatusBarCorner; otherwise the button alone fills a single column. getPreferredSize
 * sets the button width to its measured text plus border width before returning the superclass's
 * size.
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
class CloseActionPane
    extends AbstractActionPane
{
  /**
   * Konstruktor.
   */
  public CloseActionPane()
  {
    super();
    if(USESMALLBUTTONS)
    {
      TableLayout layout=new TableLayout();
      // Three columns: spacer, the button, then a spacer or StatusBarCorner; the gap here is 2,
      // unlike the gap 6 used by the multi-button panes.
      double[] x={-1.0,-2.0,-1.0};
      double[] y={-3.0};
      layout.setGap(2);
      layout.setSizes(x,y);
      setLayout(layout);
      this.okButton=new JButton(Messages.getInstance().Get("&Close"));
      TableLayout.addComponent(this,0,0,null,Box.createRigidArea(new Dimension(5,5)));
      TableLayout.addComponent(this,1,0,"C F",this.okButton);
      if(USESTATUSBARCORNER)
      {
        TableLayout.addComponent(this,2,0,null,new StatusBarCorner(new Dimension(5,5)));
      }
      else
      {
        TableLayout.addComponent(this,2,0,null,Box.createRigidArea(new Dimension(5,5)));
      }
    }
    else
    {
      TableLayout layout=new TableLayout();
      // A single column holding only the button.
      double[] x={-1.0};
      double[] y={-3.0};
      layout.setGap(2);
      layout.setSizes(x,y);
      setLayout(layout);
      this.okButton=new JButton(Messages.getInstance().Get("&Close"));
      TableLayout.addComponent(this,0,0,null,this.okButton);
    }
  }

  /**
   * Liefert die bevorzugte Groesse.
   * @return Dimension
   * @see ts.gui.window.actionpane.AbstractActionPane#getPreferredSize()
   */
  @Override
  public Dimension getPreferredSize()
  {
    this.updateButtonSizes();
    if(USESMALLBUTTONS)
    {
      // The width is the button's own text width plus its border width; with only one button there
      // is no maximum to take, and the height stays at 1.
      int width=TSGuiUtil.getTextWidth(okButton)+TSGuiUtil.getBorderWidth(okButton,true);
      okButton.setPreferredSize(new Dimension(width,1));
    }
    return super.getPreferredSize();
  }
}
