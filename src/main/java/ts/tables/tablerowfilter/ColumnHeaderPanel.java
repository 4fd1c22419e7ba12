package ts.tables.tablerowfilter;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The head line over the filter rows of the filter editor.
 */
class ColumnHeaderPanel extends JPanel {

	ColumnHeaderPanel(FilterRowsPanel rowsPanel) {
		super(new BorderLayout());
		JLabel label = new JLabel(Messages.instance().Get("&Filterbedingungen"));
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		add(label, BorderLayout.CENTER);
	}
}
