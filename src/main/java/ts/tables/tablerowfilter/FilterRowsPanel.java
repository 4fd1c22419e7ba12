/*
 * Builds the editor's right-hand grid: a header, the name line, a caption line, then one filter
 * line per owner.maxFilters with an AND/OR switch above every line except the first, and a bottom
 * spacer. Every widget it creates is appended to the owner's matching vector and the name panel is
 * stored in the owner, so the owner's methods work only after this constructor has run. It also
 * listens to the type boxes to enable the mode and pattern boxes, and to the AND/OR switches to
 * relabel them.
 */
package ts.tables.tablerowfilter;

import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ts.gui.FontMgr;
import ts.gui.TSComboBox;
import ts.gui.TSGuiUtil;
import ts.gui.combobox.ComboBoxItemRenderer;
import ts.gui.tablelayout2.TableLayout;
import core.util.DateFormatUtil;

/**
 * A panel containing lines of filter edit objects.
 * 
 */
class FilterRowsPanel extends JPanel implements ActionListener, ChangeListener {


	/** The owning editor panel */
	final FilterEditorPanel owner;
	
	
	// ---------------------------------------------------------------------------------------------------
	/* <GotoSection ID="ConstructorGroup"> */
	/**
	 * Constructor with the owning editor panel and the columns.
	 * 
	 * @param owner
	 * @param columns
	 */
	FilterRowsPanel(FilterEditorPanel owner, Vector columns) {
		super((LayoutManager) null);

		this.owner = owner;
		
		TableLayout layout = new TableLayout();
		
		// Four columns: active switch, type box, combined column/mode/pattern/value panel, invert
		// switch. Rows start empty and are appended one at a time below.
		double[] weights = {-2.0
				,-2.0
				,-1.0
				,-2.0
				,};
		
		double rows[] = { };
		layout.setVGap(0);
		layout.setHGap(2);
		layout.setSizes(weights, rows);
		setLayout(layout);

		setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 4));

		ColumnHeaderPanel comp;
		
		int column = 0;
		int row;
		
		// ----------------------------------------
		// Head line with column names
		
		comp = new ColumnHeaderPanel(this);

		// The code takes addRow's result minus one as the index of the row just added; later rows
		// subtract the one at the cell call instead.
		row = TableLayout.addRow(this, -2.0) - 1; // next row

		TableLayout.addSpanningCell(this, column, row, 4,1, null, comp);

		// ----------------------------------------
		// Line with filter name

		row = TableLayout.addRow(this, -2.0); // next row

		// Stored in the owner, where buildFilter, initNewRow and loadFilter read and write the
		// name through it.
		owner.namePanel = new NamePanel(this.owner);

		TableLayout.addSpanningCell(this, column, row - 1, 4, 1, null, this.owner.namePanel);

		// ----------------------------------------
		// Line with column names

		row = TableLayout.addRow(this, -2.0);

		JLabel comp1;

		comp1 = new JLabel(Messages.instance().Get("&Aktiv"));

		comp1.setHorizontalAlignment(SwingConstants.CENTER);
		
		TableLayout.addSpanningCell(this, column, row - 1, 1, 1, null, comp1);

		comp1 = new JLabel(Messages.instance().Get("&Type"));
		
		comp1.setHorizontalAlignment(SwingConstants.CENTER);
		
		TableLayout.addSpanningCell(this, ++column, row - 1, 1, 1, null, comp1);

		String text = Messages.instance().Get("&Spalte"); 
		String delimiter = ",  ";
		text += delimiter;
		text +=	Messages.instance().Get("&Mode"); 
		text += delimiter;
		text +=	Messages.instance().Get("&Muster"); 

		text += delimiter;
		text +=	Messages.instance().Get("&Wert"); 
		
		comp1 = new JLabel(text);
		
		comp1.setHorizontalAlignment(SwingConstants.CENTER);
		
		TableLayout.addSpanningCell(this, ++column, row - 1, 1, 1, "C C", comp1);

		comp1 = new JLabel(Messages.instance().Get("&invert"));
		
		comp1.setHorizontalAlignment(SwingConstants.RIGHT);
		
		TableLayout.addSpanningCell(this, ++column, row - 1, 1, 1,  null, comp1);

		// ----------------------------------------
		// Erzeuge die Filterzeilen

		int filterCount = this.owner.maxFilters;

		JCheckBox checkBox;
		TSComboBox columnBox;
		JComboBox modeBox;
		TSComboBox patternBox;
		ValueField valueField;
		JCheckBox checkBox2;
		TSComboBox typeBox;

		// Without a filter factory the widgets use width 25, an 11-point Dialog font and three
		// visible list rows.
		int columnWidth = this.owner.filterFactory != null ? 
				this.owner.filterFactory.getColumnWidth() : 25;
		Font font = this.owner.filterFactory != null ? 
				this.owner.filterFactory.getNormalFont() : FontMgr.Instance().createFont(Font.DIALOG, Font.PLAIN, 11);

		int maxRowCount = this.owner.filterFactory != null ? 
				this.owner.filterFactory.getMaxRowCount() : 3;

		column = 0;

		PatternPanel patternPanel;


		CompareOperator modes[] = CompareOperator.values();

		
		String tip1 = Messages.instance().Get("&Mode.Tooltip");
		String tip2 = Messages.instance().Get("&Muster");
		
		FilterType types[] = FilterType.values();
		
		String tip = Messages.instance().Get("&Type.Tooltip");
		
		// Each pass appends exactly one widget to each per-line vector of the owner, so index i in
		// all of them is line i. andOrBoxes is filled only from the second pass on, so its entry
		// i-1 sits above line i and it holds one entry fewer than the others.
		for (int i = 0; i < filterCount; i++) {

			column = 0;
			
			if (i > 0) {
				row = TableLayout.addRow(this, -2.0); // next row
				
				// And/Or - Verknuepfung
				
				JCheckBox checkBoxAndOR = new JCheckBox(Messages.instance().Get("&AND"), true);
				
				this.owner.andOrBoxes.add(checkBoxAndOR);
				
				// The listener keeps the switch label in step with its state.
				checkBoxAndOR.addChangeListener(this);

				column = 0;
				
				TableLayout.addSpanningCell(this, column, row - 1, 3, 1, 
						null, checkBoxAndOR);
			}

			// Zeile i:
			/*--------------------------------*/
			/* <GotoSection ID="FilterBody"> */
			// Schalter fuer Aktiv
			column = 0;
			checkBox = new JCheckBox(Integer.valueOf(i + 1).toString() + ".");
			checkBox.setSelected(false);
			checkBox.addActionListener(new RowCheckListener(owner, i));

			this.owner.activeBoxes.add(checkBox);

			// Spaltenauswahl

			columnBox = new ColumnComboBox(this, columns, this.owner);
			columnBox.setAutoComplete(true);
			TSGuiUtil.setPreferredWidth(columnBox, columnWidth - 15);
			ToolTipManager.sharedInstance().registerComponent(columnBox);
			columnBox.setRenderer(new ComboBoxItemRenderer());
			columnBox.setFont(font);
			columnBox.setMaximumRowCount(maxRowCount);
			this.owner.columnBoxes.add(columnBox);

			// Operatorauswahl
			modeBox = new ModeComboBox(this, modes, this.owner, tip1);
			modeBox.setRenderer(this.owner.comboRenderer);
			this.owner.modeBoxes.add(modeBox);
			ToolTipManager.sharedInstance().registerComponent(modeBox);

			// Zeitauswahl
			patternBox = new PatternComboBox(this, DateFormatUtil.PATTERNS, this.owner);
			patternBox.setAutoComplete(true);
			TSGuiUtil.setPreferredWidth(patternBox, columnWidth - 15);
			ToolTipManager.sharedInstance().registerComponent(patternBox);
			patternBox.setRenderer(new ComboBoxItemRenderer());
			this.owner.patternBoxes.add(patternBox);

			// Formulierung des Filters
			valueField = new ValueField(this.owner, 25);

			valueField.setFont(font);

			ToolTipManager.sharedInstance().registerComponent(valueField);
			this.owner.valueFields.add(valueField);

			// Invert
			checkBox2 = new JCheckBox();
			this.owner.invertBoxes.add(checkBox2);

			// Filtertypen:
			typeBox = new TSComboBox(types);
			
			typeBox.setAutoComplete(true);
			TSGuiUtil.setPreferredWidth(typeBox, columnWidth - 20); // Abstand zum Rand
			this.owner.typeBoxes.add(typeBox);
			typeBox.setToolTipText(tip);

			// The type decides which of the mode and pattern boxes are enabled
			String tp = "TYPE";
			typeBox.setActionCommand(tp);
			typeBox.addActionListener(this);
			// The type box carries its own line's mode and pattern boxes as client properties, so
			// actionPerformed finds them from the event source without any index lookup.
			typeBox.putClientProperty("MODE.CBB", modeBox);
			typeBox.putClientProperty("PATTERN.CBB", patternBox);

			// The value field also keeps a reference to its line's pattern box.
			valueField.patternBox = patternBox;

			/* </GotoSection> */
			/*--------------------------------*/

			int newColumn = -1;

			// -----------------------------------------------
			// Setting the components in the table

			row = TableLayout.addRow(this, -2.0);

			// Column, mode, pattern and value share one grid cell through this panel.
			patternPanel = new PatternPanel(this);
			patternPanel.setComponents(columnBox, modeBox,
					patternBox, valueField);

			column = 0;
			TableLayout.addSpanningCell(this, column, row - 1, 1, 1, null, checkBox);

			TableLayout.addSpanningCell(this, ++column, row - 1, 1, 1,  null, typeBox);

			TableLayout.addSpanningCell(this, ++column, row - 1, 1, 1, null, patternPanel);

			TableLayout.addSpanningCell(this, ++column, row - 1, 1, 1, null, checkBox2);
		}
		
		// ----------------------------------------
		// Spacer below the filter lines

		row = TableLayout.addRow(this, -2.0);
		column = 0;
		// The strut leaves 6 pixels of space under the last filter line.
		TableLayout.addSpanningCell(this, column, row - 1, 1, 1, null, Box.createVerticalStrut(6));
	
	} // FilterRowsPanel()

	/**
	 * Type index 0 disables both boxes, 1 enables mode only and 2 enables both, the same rule as
	 * FilterEditorPanel.setRowEnabled and fillRow. Other action commands are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e == null) return;
		
		if ("TYPE".equals(e.getActionCommand())) {
			// Setzt die Aktivitaet der Mode- und Pattern-ComboBox
			JComboBox cbb0 = (JComboBox) e.getSource();
			JComboBox cbb = (JComboBox) cbb0.getClientProperty("MODE.CBB");
			int idx = cbb0.getSelectedIndex();
			cbb.setEnabled(false);
			if (idx == 1 || idx == 2)
				cbb.setEnabled(true);
			
			cbb = (JComboBox) cbb0.getClientProperty("PATTERN.CBB");
			idx = cbb0.getSelectedIndex();
			cbb.setEnabled(false);
			if (idx == 2)
				cbb.setEnabled(true);
			return;
		} 
		return;
	}

	/**
	 * Switches the text of an AND/OR box according to its state.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// A button's change events also fire on press and rollover, so the label is rewritten each
		// time. A checked box shows AND and an unchecked one OR, matching how buildFilter reads
		// the switch as the connector.
		JCheckBox box = (JCheckBox) e.getSource();
		
		String  s = box.getText(); 
		boolean selected = box.isSelected();
		String update = Messages.instance().Get("&OR");
		if (selected) {
			update = Messages.instance().Get("&AND");
		}
		
		box.setText(update);

		return;
	} // end: stateChanged

} // class FilterRowsPanel
