/*
 * Expands every node of the context's tree when its action fires, and logs the event to standard
 * output.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ts.gui.TreeUtil;

class ExpandAllListener implements ActionListener {
  final ExportContext context;

  ExpandAllListener(ExportContext export)
  {
    context=export;
  }

  public void actionPerformed(ActionEvent ae) {
    System.out.println("expand_all");
    TreeUtil.expandAll(context.tree);
  }
}
