package ts.tables.tablerowfilter;

import java.awt.LayoutManager;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import ts.gui.TSComboBox;
import ts.gui.tablelayout2.TableLayout;

/**
 * The condition of a filter row in one line: column, operator, date pattern and value (the value
 * takes the remaining width).
 */
class PatternPanel extends JPanel {

	PatternPanel(FilterRowsPanel rowsPanel) {
		super((LayoutManager) null);
		TableLayout layout = new TableLayout();
		double[] columns = { -2.0, -2.0, -2.0, -1.0 };
		double[] rows = { -2.0 };
		layout.setHGap(2);
		layout.setSizes(columns, rows);
		setLayout(layout);
	}

	void setComponents(TSComboBox columnBox, JComboBox modeBox, TSComboBox patternBox, ValueField valueField) {
		removeAll();
		TableLayout.addCell(this, 0, 0, null, columnBox);
		TableLayout.addCell(this, 1, 0, null, modeBox);
		TableLayout.addCell(this, 2, 0, null, patternBox);
		TableLayout.addCell(this, 3, 0, null, valueField);
	}
}
