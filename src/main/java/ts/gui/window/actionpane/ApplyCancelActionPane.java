/*
 * Builds a two-button dialog action row with okButton (text from the "&Uebernehmen" message key)
 * and cancelButton, using a TableLayout chosen by USESMALLBUTTONS. The small-button branch frames
 * the buttons with 5x5 spacers or a StatusBarCorner. getPreferredSize gives both buttons the
 * larger of their two measured widths and then returns the superclass's preferred size.
 */
package ts.gui.window.actionpane;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;

import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.jstatusbar.StatusBarCorner;
import ts.gui.tablelayout2.TableLayout;

/**
 * <p>Titel: Actionbereich in Dialogen</p>
 */
class ApplyCancelActionPane
    extends AbstractActionPane
{
  /**
   * Konstruktor.
   */
  public ApplyCancelActionPane()
  {
    super();
    if(USESMALLBUTTONS)
    {
      TableLayout layout=new TableLayout();
      // Four columns: a 5x5 spacer, ok, cancel, then a spacer or StatusBarCorner, separated by gap
      // 6.
      double[] x={-1.0,-2.0,-2.0,-1.0};
      double[] y={-3.0};
      layout.setGap(6);
      layout.setSizes(x,y);
      setLayout(layout);
      this.okButton=new JButton(Messages.getInstance().Get("&Uebernehmen"));
      this.cancelButton=new JButton(Messages.getInstance().Get("&Cancel"));
      TableLayout.addComponent(this,0,0,null,Box.createRigidArea(new Dimension(5,5)));
      TableLayout.addComponent(this,1,0,"C F",this.okButton);
      TableLayout.addComponent(this,2,0,"C F",this.cancelButton);
      if(USESTATUSBARCORNER)
      {
        TableLayout.addComponent(this,3,0,null,new StatusBarCorner(new Dimension(5,5)));
      }
      else
      {
        TableLayout.addComponent(this,3,0,null,Box.createRigidArea(new Dimension(5,5)));
        // Only when no StatusBarCorner fills the last column does the pane get an empty border, 4
        // pixels at the bottom and none elsewhere.
        setBorder(BorderFactory.createEmptyBorder(0,0,4,0));
      }
    }
    else
    {
      TableLayout layout=new TableLayout();
      // Two entries of 0.5 summing to 1.0, one per button, with gap 2.
      double[] x={0.5,0.5};
      double[] y={-3.0};
      layout.setGap(2);
      layout.setSizes(x,y);
      setLayout(layout);
      this.okButton=new JButton(Messages.getInstance().Get("&Uebernehmen"));
      this.cancelButton=new JButton(Messages.getInstance().Get("&Cancel"));
      TableLayout.addComponent(this,0,0,null,this.okButton);
      TableLayout.addComponent(this,1,0,null,this.cancelButton);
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
      // Both buttons receive the same width, e.g. text-plus-border widths of 64 and 58 give 64 to
      // each; no width ratio is applied in this pane and the height stays 1.
      int width=TSGuiUtil.getTextWidth(okButton)+TSGuiUtil.getBorderWidth(okButton,true);
      width=Math.max(width,TSGuiUtil.getTextWidth(cancelButton)+TSGuiUtil.getBorderWidth(cancelButton,true));
      okButton.setPreferredSize(new Dimension(width,1));
      cancelButton.setPreferredSize(new Dimension(width,1));
    }
    return super.getPreferredSize();
  }
}
