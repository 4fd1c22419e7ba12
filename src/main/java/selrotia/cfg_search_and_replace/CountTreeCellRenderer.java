/*
 * Draws each result tree node as one label whose text and font depend on its match count. A
 * positive count appends it in parentheses in bold, so label "x" with 3 becomes " x (3)". Zero
 * gives plain disabled text, and a negative count, as used for match rows, gives plain enabled
 * text without a count.
 */
package selrotia.cfg_search_and_replace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import ts.gui.FontMgr;

public class CountTreeCellRenderer extends JLabel
    implements TreeCellRenderer
{
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object valueObj, boolean selected,
      boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    ResultNode node = (ResultNode) valueObj;
    int matchCount = node.getMatchCount();
    Font font = getFont();
    String label = node.getLabel();
    if (label == null)
      label = "";
    if (matchCount > 0)
    {
      label = label + " (" + matchCount + ")";
      font = FontMgr.Instance().deriveFont(font, Font.BOLD);
      setEnabled(true);
    }
    else if (matchCount == 0)
    {
      font = FontMgr.Instance().deriveFont(font, Font.PLAIN);
      setEnabled(false);
    }
    else
    {
      font = FontMgr.Instance().deriveFont(font, Font.PLAIN);
      setEnabled(true);
    }
    setFont(font);
    setText(" " + label);
    return this;
  }

  /**
   * Width is fixed at 400 pixels whatever the text, while height still comes from the font and
   * text.
   */
  @Override
  public Dimension getPreferredSize()
  {
    Dimension dim = super.getPreferredSize();
    dim.width = 400;
    return dim;
  }
}
