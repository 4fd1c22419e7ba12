/*
 * Toggles a result tree row between expanded and collapsed when it is pressed twice. Presses
 * outside any row, single presses and later presses of a longer sequence change nothing.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;

class TreeRowToggleListener extends MouseAdapter
{
  final JTree tree;
  final CfgSearchReplacePane pane;

  TreeRowToggleListener(CfgSearchReplacePane pane, JTree tree)
  {
    this.pane = pane;
    this.tree = tree;
  }

  @Override
  public void mousePressed(MouseEvent evt)
  {
    int selRow = tree.getRowForLocation(evt.getX(), evt.getY());
    if (selRow < 0)
      return;

    tree.getPathForLocation(evt.getX(), evt.getY());

    if (evt.getClickCount() == 1)
      ;

    else if (evt.getClickCount() == 2)
    {
      System.out.println("CfgSearchReplace_Pane mousePressed() 222");

      // Uses the row index found under the pointer, so the toggle applies to the row that was
      // double-pressed.
      if (tree.isExpanded(selRow))
        tree.collapseRow(selRow);
      else
        tree.expandRow(selRow);
    }
  }
}
