package ts.tables.tablerowfilter;

import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ts.gui.tablelayout2.TableLayout;

/**
 * 
 * Panel to modify the label of a filter.
 * 
 */
class NamePanel extends JPanel {

	/** Field for the filter name */
	JTextField nameField;
	
	/** The owning editor panel */
	final FilterEditorPanel owner;

	/* <GotoSection ID="ConstructorGroup"> */
	// ---------------------------------------------------------------------------------------------------
	/**
	 * Constructor with the owning editor panel.
	 * 
	 * @param manager
	 */
	NamePanel(FilterEditorPanel manager) {
		// The layout is installed below, after its sizes are set.
		super((LayoutManager) null);

		this.owner = manager;

		TableLayout layout = new TableLayout();
		double[] columns = {
				-2.0, -1.0 };
		double rows[] = {
				-2.0 };
		layout.setVGap(2);
		// Horizontal gap of 5 + 3 = 8 px between the label and the field.
		layout.setHGap(5 + 3);
		layout.setSizes(columns, rows);
		setLayout(layout);

		JLabel comp;

		String label = "Bezeichner:";

		int row = 0;
		comp = new JLabel(label);

		TableLayout.addCell(this, 0, row, null, comp);

		nameField = new ValueField(this.owner, 25);

		TableLayout.addCell(this, 1, row, null,
			nameField);
	}

	public void setNameText(String string) {
		// Null is shown as empty text, which buildFilter rejects when validating.
		nameField.setText( string != null ? string : "");
	} 
	
	/**
	 * 
	 * @return the filter name
	 */

	public String getNameText() {
		String s;

		s = nameField.getText();

		return s;
	}

	// ---------------------------------------------------------------------------------------------------
}
