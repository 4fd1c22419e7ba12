/*
 * Forwards any action event to the owning panel's runFilter, which filters the panel's stored
 * table with a null context.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyFilterListener implements ActionListener {

  final TableRowFilterPanel owner;

  ApplyFilterListener(TableRowFilterPanel theFilter) {
    this.owner = theFilter;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.runFilter();
  }
}
