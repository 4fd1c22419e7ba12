package ts.tables.tablerowfilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener to update the filter combo box model when a filter pattern is entered by the user.
 */
class FilterItemListener implements ItemListener {

  final TableRowFilterPanel owner;

  FilterItemListener(TableRowFilterPanel theFilter) {
    this.owner = theFilter;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Only SELECTED events count, so the deselection of the previous item is ignored. New patterns
    // go to the front with the maxHistory limit, but the selection is left alone.
    String selectedItem = (String) e.getItem();
    int stateChange = e.getStateChange();
    if (stateChange == ItemEvent.SELECTED) {
      // if pattern not found in combo box model then add it
      int selIndex = this.owner.filterModel.getIndexOf(selectedItem);
      if (0 > selIndex) {
        this.owner.filterModel.insertElementAt(selectedItem, 0);
        int size = this.owner.filterModel.getSize();
        if (size > this.owner.maxHistory)
          this.owner.filterModel.removeElementAt(size - 1);
      }
    }
  }
}
