package selrotia.diag.graphedit;

import javax.swing.JPanel;

import ts.gui.tablelayout2.TableLayout;

/**
 * A panel laid out by a table layout that starts without rows and columns; the forms add them.
 */
class FormPanel extends JPanel {

	FormPanel() {
		super(null);
		TableLayout layout = new TableLayout();
		layout.setSizes(null, null);
		layout.setGap(4);
		setLayout(layout);
	}
}
