package ts.tables.tablerowfilter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The left side of the filter editor: the list of filters and the buttons New, Copy and Apply.
 * Apply keeps the filter rows as the selected filter (as a new one after New) and filters the
 * table of the editor's row filter bar with it.
 */
class FilterListPanel extends JPanel implements ActionListener {

	final FilterEditorPanel owner;

	FilterListPanel(FilterEditorPanel owner) {
		super(new BorderLayout(0, 4));
		this.owner = owner;
		setBorder(BorderFactory.createEmptyBorder(2, 4, 4, 2));

		owner.filterTablePanel = new FilterTablePanel(owner);
		add(owner.filterTablePanel, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new GridLayout(1, 0, 4, 0));
		buttons.add(createButton("&Neu", "NEW"));
		buttons.add(createButton("&Kopieren", "COPY"));
		buttons.add(createButton("&Anwenden", "APPLY"));
		add(buttons, BorderLayout.SOUTH);
	}

	private JButton createButton(String key, String command) {
		JButton button = new JButton(Messages.instance().Get(key));
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if ("NEW".equals(command)) {
			owner.beginNewFilter();
		} else if ("COPY".equals(command)) {
			owner.duplicateFilter();
		} else if ("APPLY".equals(command) && owner.saveEditedFilter()) {
			TableRowFilterPanel bar = owner.filterFactory;
			TableRowFilter filter = owner.filterTablePanel.getSelectedFilter();
			if (bar != null && filter != null)
				bar.setFilteredRows(bar.applyFilter(filter, bar.getTable(), null));
		}
	}
}
