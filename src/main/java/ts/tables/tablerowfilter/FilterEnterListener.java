/*
 * Starts filtering of the owner's table with a null context when an action comes from a text field
 * editor that has the focus.
 */
package ts.tables.tablerowfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class FilterEnterListener implements ActionListener {
    final TableRowFilterPanel owner;

    FilterEnterListener(TableRowFilterPanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (event != null && event.getSource() != null) {
            // only react to the editor that currently has the focus
            if (!((JTextField) event.getSource()).hasFocus()) {
                return;
            }

            // startFilter runs only while the owner has no active task, so this action is ignored
            // while a filter task is pending.
            this.owner.startFilter(this.owner.table, (Object) null);
        }
    }
}
