/*
 * Reruns the owning pane's search on any event, subject to runSearch's busy and running-worker
 * checks.
 */
package selrotia.cfg_search_and_replace;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunSearchAction extends AbstractAction
{
  final CfgSearchReplacePane pane;

  RunSearchAction(CfgSearchReplacePane pane)
  {
    this.pane = pane;
  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
    pane.runSearch();
  }
}
