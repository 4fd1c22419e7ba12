/*
 * Edits a list of row filters. The left side lists the saved filters and the right side shows
 * maxFilters editable lines, each with type, column, operator, date pattern, value, invert and
 * active switches, joined by AND/OR switches. buildPanels creates parallel vectors that the
 * FilterRowsPanel constructor fills one entry per line, so index i in every vector addresses the
 * same line. loadFilter copies a filter chain into the lines, and buildFilter reads the active
 * lines back into a new chain whose head carries the name; saveEditedFilter and addNewFilter then
 * replace or append that chain in the filter table's model. setFilters and getFilters move the
 * whole list in and out as one-column rows, and openInDialog must run before showDialog.
 * setMaxFilters and setFilterFactory take full effect only when called before buildPanels, because
 * the lines and their sizes are fixed while the grid is built.
 */
package ts.tables.tablerowfilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import ts.gui.ImageMgr;
import ts.gui.TSGuiUtil;
import ts.gui.window.MessageUtil;
import ts.gui.window.WindowUtil;
import core.util.StringUtil;
import core.util.VectorUtil;

/**
 * draws a panel to manipulate filter settings in a table. A filter specifies a
 * column, an operator and a value represented by a pattern. This class provides
 * a default panel that may be used to manipulate filters of a multiple column
 * table.
 * 
 * This class offers the possibility to modify a TableRowFilter object.
 * 
 */

public class FilterEditorPanel extends JPanel {

	/* <GotoSection ID="StaticMembers"> */
	public static boolean suppressDialogs = false;

	/**
	 * Upper bound on the number of filters in the list; beginNewFilter refuses to start a new
	 * filter once the table holds this many rows.
	 */
	private final static int MAX_FILTER_COUNT = 50;
	private static String maxFilterMessage;

	/** removeIcon */
	static Icon removeIcon;
	static {
		// Loaded once per class through the image manager, relative to this class.
		removeIcon = ImageMgr.Instance().getIcon(
			ts.tables.tablerowfilter.FilterEditorPanel.class,
			"Remove.gif");
		// Formatted once at class load with MAX_FILTER_COUNT as the single argument, so the text
		// shown always names the same limit that beginNewFilter checks.
		maxFilterMessage = new MessageFormat(Messages.instance().Get(
			"&Max_x_Filter_erlaubt")).format(new Object[] {
				Integer.valueOf(MAX_FILTER_COUNT) });
	}

	/* </GotoSection> */
	/* <GotoSection ID="InstanceMembers"> */
	private int filterCount;

	/** Auswahlboxen fuer den Typ */
	Vector<JComboBox> typeBoxes;

	/** Auswahlboxen fuer die Spalte */
	Vector<JComboBox> columnBoxes;

	/** Auswahlboxen fuer Operatoren */
	Vector<JComboBox> modeBoxes;

	/** Auswahlboxen fuer Zeit(DateFormat) */
	Vector<JComboBox> patternBoxes;

	 // Die Felder fuer Pattern
	Vector<JTextComponent> valueFields;

	 // Die Schalter fuer invert
	Vector<JCheckBox> invertBoxes;

	 // Die Schalter fuer active
	Vector<JCheckBox> activeBoxes;

	 // Schalter fuer AND/OR
	Vector<JCheckBox> andOrBoxes;

	 // Panel for filter name
	NamePanel namePanel;

	/** Hoechstzahl der Filterzeilen */
	int maxFilters = 10;

	/**
	 * Right-hand grid of filter lines; its constructor fills the per-line vectors and namePanel,
	 * so it exists only after buildPanels ran with a non-empty column list.
	 */
	private FilterRowsPanel rowsPanel;

	private FilterListPanel headerPanel;

	/**
	 * Table of saved filters, one filter per row in column 0; the editing methods read its
	 * selection and data without a null check, except selectRow and getSelectedRow2.
	 */
	FilterTablePanel filterTablePanel;

	JButton editButton;

	JButton newButton;

	/**
	 * Selection index remembered by beginNewFilter just before it clears the selection; -1 until a
	 * new filter is begun.
	 */
	private int editingRow = -1;

	private Object rowValues[];

	JButton deleteButton;

	JButton okButton;

	private boolean rowsVisible = true;

	/** Button fuer Anwenden */
	JButton applyButton;

	JButton moveUpButton;

	JButton moveDownButton;

	/** The table model */
	private TableModel tableModel;

	/**
	 * Creates every filter through createFilter and, when set before buildPanels, also supplies
	 * the column width, font and visible list rows of the line widgets.
	 */
	TableRowFilterPanel filterFactory;

	/**
	 * A single renderer instance shared by every mode box of the grid.
	 */
	ListCellRenderer comboRenderer = new FilterCellRenderer();

	/**
	 * Created by openInDialog and null until then; showDialog does nothing while it is null.
	 */
	FilterDialog dialog;

	  /* </GotoSection> */
	  /* <GotoSection ID="ConstructorGroup"> */

	public FilterEditorPanel() {
		super(new BorderLayout());
	}

	/**
	 * Values below 1 are ignored. FilterRowsPanel creates this many lines once, and buildFilter,
	 * beginNewFilter and loadFilter loop up to it over the vectors, so it must be set before
	 * buildPanels.
	 */
	public void setMaxFilters(int numberOfFilter) {
		if (numberOfFilter >= 1) {
			maxFilters = numberOfFilter;
		}
		return;
	}

	/** Builds the filter list and the filter rows for the given columns. */
	public void buildPanels(Vector columns) {
		// New vectors discard widgets of any earlier build; FilterRowsPanel appends to them in
		// line order.
		typeBoxes = new Vector<JComboBox>(); 
		columnBoxes = new Vector<JComboBox>(); 
		modeBoxes = new Vector<JComboBox>(); 
		patternBoxes = new Vector<JComboBox>(); 
		valueFields = new Vector<JTextComponent>();
		invertBoxes = new Vector<JCheckBox>();
		activeBoxes = new Vector<JCheckBox>();
		andOrBoxes = new Vector<JCheckBox>();

		// Number of columns
		filterCount = columns == null ? 0 : columns.size();
		// A null or empty column list creates neither the list nor the grid; setRowsVisible copes
		// with the missing grid.
		if (filterCount > 0) {
			rowValues = new Object[filterCount - 1];

			// List of filters on the left
			headerPanel = new FilterListPanel(this);

			// Filter rows on the right
			rowsPanel = new FilterRowsPanel(this, columns);
			rowsPanel.setMinimumSize(new Dimension(100, 100));

			// Each side starts with half the width and takes half of any extra space on resize; a
			// divider wider than 6 pixels is narrowed to 6.
			JSplitPane splitPane = new JSplitPane(
					JSplitPane.HORIZONTAL_SPLIT);
			if (splitPane.getDividerSize() > 6)
				splitPane.setDividerSize(6);
			splitPane.setDividerLocation(0.5d);
			splitPane.setResizeWeight(0.5d);
			splitPane.setOneTouchExpandable(false);
			this.add(splitPane, BorderLayout.CENTER);
			splitPane.setLeftComponent(headerPanel);
			splitPane.setRightComponent(new JScrollPane(rowsPanel));
		} // if (filterCount > 0)

		// Lines start hidden and buttons disabled until a filter is loaded or begun.
		setButtonsEnabled(false);
		setRowsVisible(false);

		// The look and feel's text field font is applied to the whole component tree of the panel.
		Font font = UIManager.getFont("TextField.font");
		TSGuiUtil.applyFonts(this, null, font, true);
		TSGuiUtil.applyFont(this, font, true);
	} // buildPanels(Vector columns)

	/**
	 * The dialog is owned by the enclosing dialog when c sits in one, otherwise by the frame
	 * around c, so it stays above the window it was opened from. After packing, it is centered on
	 * the application's main window, or on c when no main window is found.
	 */
	public void openInDialog(Component c) {

		Window w = WindowUtil.getWindow(c);

		if (w instanceof Dialog) {
			dialog = new FilterDialog(this, (Dialog) w);
		} else {
			Frame f = WindowUtil.getFrame(c);
			dialog = new FilterDialog(this, f);
		}

		String title = Messages.instance().Get("&FilterListeBearbeiten");
		dialog.setTitle(title);
		dialog.getButtonPanel().getCloseButton().setText(
			Messages.instance().Get("&Close"));

		Container cp = dialog.getContentPane();
		cp.add(this, BorderLayout.CENTER);

		dialog.pack();

		Component mp = WindowUtil.getRootComponent(c);
		Window mainWindow = WindowUtil.getMainWindow(mp);

		dialog.setLocationRelativeTo(mainWindow != null ? mainWindow : c);

	}

	/**
	 * Re-centers on the owning window each time it is shown.
	 */
	public void showDialog() {

		if (dialog != null) {
			dialog.setLocationRelativeTo(dialog.getParent());
			dialog.setVisible(true);
		}
	}

	public String getDialogTitle() {
		return WindowUtil.getTitle(dialog);
	}

	public void setDialogTitle(String title) {
		WindowUtil.setTitle(dialog, title, true);
		return;
	}

	/**
	 * Negative rows and an empty table are ignored.
	 */
	public void selectRow(int row) {
		if (row > -1) {
			if (filterTablePanel != null) {
				JTable table =  filterTablePanel.getTable();
				if (table != null && table.getRowCount() > 0) {
					filterTablePanel.selectRow(row);
				}
			}
		}
		return;
	}

	/**
	 * Returns -1 when there is no filter table.
	 */
	public int getSelectedRow2() {
		int selectedRow = -1;
		if (filterTablePanel != null) {
			selectedRow = filterTablePanel.getSelectedRowIndex();
		}
		return selectedRow;
	}

	public void setFilterFactory(TableRowFilterPanel fac) {
		this.filterFactory = fac;
		return;
	}

	public void setTableModel(TableModel model) {
		this.tableModel = model;
		return;
	}

	
	/**
	 * Enabling a line enables the mode box only for type index 1 or 2 and the pattern box only for
	 * index 2; fillRow and FilterRowsPanel.actionPerformed apply the same rule and must stay in
	 * step. Disabling turns off every widget of the line except its active and AND/OR switches.
	 */
	final void setRowEnabled(boolean enable, int i) {
		typeBoxes.get(i).setEnabled(enable);
		columnBoxes.get(i).setEnabled(enable);

		modeBoxes.get(i).setEnabled(enable);
		patternBoxes.get(i).setEnabled(enable);

		if (enable) {
			modeBoxes.get(i).setEnabled(false);
			patternBoxes.get(i).setEnabled(false);

			int typeIdx = typeBoxes.get(i).getSelectedIndex();

			if (typeIdx == 1 || typeIdx == 2) {
				modeBoxes.get(i).setEnabled(true);
			}

			if (typeIdx == 2) {
				patternBoxes.get(i).setEnabled(true);
			}
		}

		
		valueFields.get(i).setEnabled(enable);
		invertBoxes.get(i).setEnabled(enable);
	}

	
	/**
	 * With no selected filter this appends; otherwise it replaces the filter in the selected row.
	 * An empty name or no active line gives a null filter and one message, a filter failing
	 * isValid gives another, and both cases return false without touching the list.
	 */
	final boolean saveEditedFilter() {

		if (filterTablePanel.getSelectedFilter() == null) {
			return addNewFilter();
		}

		TableRowFilter tableRowFilter = buildFilter(true);

		if (tableRowFilter == null) {
			MessageUtil.showMessage(this, Messages.instance().Get("&UngueltigerFilter"));
			return false;
		}

		if (! tableRowFilter.isValid()) {
			MessageUtil.showMessage(this, Messages.instance().Get("&InvalidValue"));
			return false;
		}

		// The selected row's data vector is changed in place, so the model only repaints because
		// of the change event fired below.
		Vector selectedRow = filterTablePanel.getTableModel().getDataVector().get(filterTablePanel.getSelectedRowIndex());
		selectedRow.set(0, tableRowFilter);

		Object rowChange = null;

		int row = filterTablePanel.getTable().getSelectedRow();
		TableModelEvent event = new TableModelEvent(
				filterTablePanel.getTableModel(), row);

		filterTablePanel.getTableModel().fireTableChanged(event);

		return true;
	}

	
	/**
	 * Appends the built filter as a one-cell row and selects it, so the list highlights the filter
	 * just saved; it applies the same null and validity checks as saveEditedFilter.
	 */
	private boolean addNewFilter() {
	
		TableRowFilter tableRowFilter = buildFilter(true);

		if (tableRowFilter == null) {
			MessageUtil.showMessage(this, Messages.instance().Get("&UngueltigerFilter"));
			return false;
		}
		
		if (! tableRowFilter.isValid()) {
			MessageUtil.showMessage(this, Messages.instance().Get("&InvalidValue"));
			return false;
		}

		Vector row = new Vector();
		row.add(tableRowFilter);

		filterTablePanel.getTableModel().addRow(row);

		// Example: with three rows before adding, the new row has index 3 and becomes the
		// selection.
		int lastRowIndex = filterTablePanel.getTable().getRowCount() - 1;
		filterTablePanel.getTable().setRowSelectionInterval(lastRowIndex, lastRowIndex);

		return true;
	} // addNewFilter()

	/**
	 * The method builds a filter from the values in the panel. All further
	 * active rows are appended to the first filter.
	 * 
	 * @param validate
	 *            if true, the filter name must not be empty
	 * @return TableRowFilter or null
	 */

	public TableRowFilter buildFilter(boolean validate) {

		boolean andOrState = true;
		TableRowFilter head = null;

		String name = "";

		// With validate false the name stays empty and is not checked.
		if (validate) {
			
			name = namePanel.getNameText();

			if (name == null || name.equals("")) {
				return null;
			}
		}

		CompareOperator mode;
		FilterType valueType;

		Vector filterRows = new Vector();
		boolean active;
		Connector logicalOp;

		// First pass: every active line becomes a vector of eight values in a fixed order that the
		// second pass reads back by position. Inactive lines are skipped, so an unchecked line
		// between two checked ones leaves no gap.
		for (int i = 0; i < maxFilters; i++) {

			active = activeBoxes.get(i).isSelected();

			if (active) {
				
				Vector row = new Vector();

				row .add(((JTextField) valueFields.get(i)).getText());

				// Stores the combo index, not the column index; the second pass subtracts one.
				row .add(Integer .valueOf(columnBoxes.get(i).getSelectedIndex()));

				// No widget sets case sensitivity, so it is always false here.
				Boolean caseSensitive = Boolean .valueOf(false);
				row .add(caseSensitive);

				Boolean invert = Boolean .valueOf(invertBoxes.get(i) .isSelected());
				row .add(invert);

				mode = (CompareOperator) modeBoxes.get(i) .getSelectedItem();
				row .add(mode);

				// The connector joins this line to the next one. andOrBoxes.get(i) sits between
				// line i and line i+1, and the last line has no box, so its connector stays AND;
				// an unchecked box means OR.
				logicalOp = Connector.AND;
							
				row .add(logicalOp);

				if (i < maxFilters - 1) {
					andOrState = andOrBoxes.get(i) .isSelected();
					if (andOrState == false) {
						logicalOp = Connector.OR;
						row .set(row .size() - 1, logicalOp);
					}
				}
				valueType = (FilterType) typeBoxes.get(i).getSelectedItem();

				row .add(valueType);

				String datePattern = (String) patternBoxes.get(i).getSelectedItem();

				row .add(datePattern);

				filterRows .add(row);
				
			} // of active
		} // i <maxFilters

		// No active line gives null, the same result as an empty name.
		if (filterRows.size() < 1) {
			return null;
		}

		TableRowFilter filter = null, prev = null;
		
		Object label = null;
		
		int n = filterRows.size();
		
		String pattern;
		int column;

		for (int i = 0; i < n; i++) {
			Vector vr = (Vector) filterRows.get(i);
			int j = 0;
			pattern = (String) vr.get(j++);

			column = ((Number) vr.get(j++)).intValue();
            // The column box has an extra first entry, so combo index 0 gives -1 and index 3 gives
            // column 2; fillRow adds the one back.
            column--;
			boolean caseSensitive = ((Boolean) vr.get(j++)).booleanValue();
			boolean invert = ((Boolean) vr.get(j++)).booleanValue();
			mode = (CompareOperator) vr.get(j++);
			logicalOp = (Connector) vr.get(j++);
			valueType = (FilterType) vr.get(j++);
			String datePattern = (String) vr.get(j++);

			if (head == null) {
				head = createFilter(valueType, pattern, column, caseSensitive, invert, mode, logicalOp, datePattern);
				head.setLabel(name);
				filter = head;
			} else {
				filter = prev;
				filter.addFilter(createFilter(valueType, pattern, column, caseSensitive, invert, mode, logicalOp, datePattern));
			}
			
			prev = filter;
		} // for i
		System.out.println("createNewFilter: filter: " + head);
		return head;
	} // buildFilter()

	/**
	 * Creates a filter by means of the filter factory.
	 * 
	 * @param valueType
	 * @param pattern
	 * @param column
	 * @param caseSensitive
	 * @param invert
	 * @param mode
	 * @param logicalOp
	 * @param datePattern
	 * @return TableRowFilter or null if there is no filter factory
	 */

	public TableRowFilter createFilter(FilterType valueType, String pattern, int column,
			boolean caseSensitive, boolean invert, CompareOperator mode,
			Connector logicalOp, String datePattern) {
		// Null when no factory has been set.
		TableRowFilter filter = null;
		if (filterFactory != null) 
			filter = filterFactory.createFilter(valueType, pattern, column, caseSensitive, invert, mode, logicalOp, datePattern);
		return filter;
	} // createFilter()

	/**
	 * @param bool
	 *            enables or disables the buttons
	 */
	private void setButtonsEnabled(boolean bool) {
		// The buttons are touched only when applyButton is set.
		if (applyButton != null) {
			newButton.setEnabled(bool);
			applyButton.setEnabled(bool);
			moveUpButton.setEnabled(bool);
			moveDownButton.setEnabled(bool);
		}
	}

	/**
	 * Implements the action of the button 'Neu...'
	 */
	final void beginNewFilter() {

		System.out.println("displayNewFilterB");
		
		// At MAX_FILTER_COUNT rows a message is shown and the grid is left as it was.
		if (filterTablePanel.getTable().getRowCount() >= MAX_FILTER_COUNT) {
			MessageUtil.showMessage(this, maxFilterMessage);
			return;
		}

		// The selection is cleared so that saveEditedFilter, which appends when no filter is
		// selected, treats the lines as a new filter.
		editingRow = filterTablePanel.getSelectedRowIndex();

		filterTablePanel.getTable().clearSelection();

		setRowsVisible(true);

		for (int i = 0; i < maxFilters; i++) {
			resetRow(i);
		}

		initNewRow(0);

		for (int i = 0; i < andOrBoxes.size(); i++) {
			andOrBoxes.get(i).setSelected(true);
		}

		repaint();

		return;
	} // beginNewFilter()

	/**
	 * Implements the action of the button 'Kopiere...'
	 */
	final void duplicateFilter() {

		System.out .println("CascadingTableRowFilter_Editor2.duplicateFilter()");

		// Without a selected filter nothing happens.
		TableRowFilter filter = filterTablePanel.getSelectedFilter();

		if (filter == null)
			return;

		filter.getLabel();

		// The copy goes through the expression string: the selected filter writes it, and a new
		// filter built from default values reads it with setExpression.
		String s = filter.getExpression((Map) null);

		String label = "";

		boolean caseSensitive = false;
		boolean invert = false;
		CompareOperator mode = CompareOperator.EQU;
		Connector logicalOp = Connector.OR;

		int columnIndex = -1;

		String pattern = "";

		TableRowFilter copyFilter = new TableRowFilter(FilterType.TXT,
				pattern, columnIndex, caseSensitive, invert, mode, logicalOp,
				"");

		copyFilter.setExpression(s, null);

		// Fuege die neue Zeile in das Table-Model ein:
		int index = 0;
		// The row goes straight into the data vector, so the insert event has to be fired by hand.
		// Example: with four rows the copy lands at index 4, which is then selected and scrolled
		// into view.
		Vector allData = filterTablePanel.getTableModel().getDataVector();

		Vector row = new Vector();
		row.add(copyFilter);
		allData.add(row);

		// Informiere das Table-Model, dass die Daten sich geaendert haben
		int rowsStart = allData.size() - 1;
		int rowsEnd = allData.size() - 1;
		filterTablePanel.getTableModel().fireTableRowsInserted(rowsStart, rowsEnd);

		JTable table = filterTablePanel.getTable();

		// Fokussiere die neue Zeile:
		table.getSelectionModel().setSelectionInterval(rowsStart, rowsEnd);
		Rectangle rect = table.getCellRect(rowsStart, 0, false);

		if (rect != null) {
			table.scrollRectToVisible(rect);
		}

		return;
	} // duplicateFilter()

	// -----------------------------------------------------------------------
	private void resetRow(int row) {
		// Returns a line to its blank state: disabled, inactive, first entries selected and value
		// '*'.
		setRowEnabled(false, row);
		typeBoxes.get(row).setSelectedIndex(0);
		activeBoxes.get(row).setSelected(false);
		columnBoxes.get(row).setSelectedIndex(0);
		modeBoxes.get(row).setSelectedIndex(0);
		modeBoxes.get(row).setEnabled(false);
		patternBoxes.get(row).setSelectedIndex(0);
		patternBoxes.get(row).setEnabled(false);

		((JTextField) valueFields.get(row)).setText("*");
		invertBoxes.get(row).setSelected(false);
	}

	// -----------------------------------------------------------------------
	private void initNewRow(int row) {
		// Like resetRow but enabled and active. It also proposes a name from the current row
		// count, for example 'Filter 2' when two filters are listed.
		setRowEnabled(true, row);
		typeBoxes.get(row).setSelectedIndex(0);
		activeBoxes.get(row).setSelected(true);
		columnBoxes.get(row).setSelectedIndex(0);
		modeBoxes.get(row).setSelectedIndex(0);
		modeBoxes.get(row).setEnabled(false);
		patternBoxes.get(row).setSelectedIndex(0);
		patternBoxes.get(row).setEnabled(false);

		((JTextField) valueFields.get(row)).setText("*");
		invertBoxes.get(row).setSelected(false);
		namePanel.setNameText("Filter " + filterTablePanel.getTable().getRowCount());
	}

	// -----------------------------------------------------------------------------

	private void setRowsVisible(boolean visible) {

		// Hides or shows every child of the grid, header and name line included, so the right side
		// is blank while no filter is loaded.
		if (rowsPanel != null) {
			for (int i = 0; i < rowsPanel.getComponentCount(); i++) {
				rowsPanel.getComponent(i).setVisible(visible);
			}
		}

		this.rowsVisible = visible;

		return;
	}

	// -----------------------------------------------------------------------------
	/**
	 * Fill one line of the filter panel.
	 * 
	 * @param i
	 * @param valueType
	 * @param active
	 * @param column
	 * @param pattern
	 * @param caseSensitive
	 * @param invert
	 * @param mode
	 * @param datePattern
	 */
	private void fillRow(int i, FilterType valueType, boolean active, int column, Object pattern,
			boolean caseSensitive, boolean invert, CompareOperator mode, String datePattern) {

		// The type goes back to index 0 first, so a null type keeps the first entry; the mode and
		// pattern boxes then follow the type index as in setRowEnabled.
		typeBoxes.get(i).setSelectedIndex(0);
		modeBoxes.get(i).setEnabled(false);
		patternBoxes.get(i).setEnabled(false);

		// -----------------------------------------------------------------------
		if (valueType != null) {
			typeBoxes.get(i).setSelectedItem(valueType);
		}

		// -----------------------------------------------------------------------
		int typeIdx = typeBoxes.get(i).getSelectedIndex();

		if (typeIdx == 1 || typeIdx == 2) {
			modeBoxes.get(i).setEnabled(true);
		}

		if (typeIdx == 2) {
			patternBoxes.get(i).setEnabled(true);
		}

		// -----------------------------------------------------------------------
		activeBoxes.get(i).setSelected(active);

		// -----------------------------------------------------------------------
		String text = StringUtil.toString( pattern, false, "");

		// Pattern text comes from StringUtil.toString with an empty default.
		valueFields.get(i).setText(text);
		invertBoxes.get(i).setSelected(invert);

		// -----------------------------------------------------------------------
		JComboBox cbb;

		// The column box has an additional first entry
		cbb = columnBoxes.get(i);
		if (cbb != null) {
			int columns = cbb.getItemCount();
			// The increment turns the filter's column index into a combo index, undoing
			// buildFilter's minus one; an index outside the box keeps the previous selection.
			if (++column > -1 && column < columns) {
				cbb.setSelectedIndex(column);
			}
		}

		// -----------------------------------------------------------------------
		cbb = modeBoxes.get(i);
		// Mode and date pattern also start at the first entry, which stays selected when the value
		// is null.
		if (cbb != null) {
			cbb.setSelectedIndex(0);
			if (mode != null) {
				cbb.setSelectedItem(mode);
			}
		}

		// -----------------------------------------------------------------------
		cbb = patternBoxes.get(i);
		if (cbb != null) {
			cbb.setSelectedIndex(0);
			if (datePattern != null) {
				cbb.setSelectedItem(datePattern);
			}
		}

	} // fillRow()

	// ------------------------------------------------------------------
	/**
	 * Fills the lines in the panel with the values of the specified filter
	 * and the filters appended to it.
	 * 
	 * @param filter
	 */
	void loadFilter(TableRowFilter filter) {
		// A null filter hides the lines and leaves their contents as they were.
		if (filter == null) {
			setRowsVisible(false);
			return;
		}

		setRowsVisible(true);

		String name = filter.getLabel();
		namePanel.setNameText(name);

		FilterType valueType = filter.getValueType();

		int column = filter.getColumnIndex();
		Object pattern = filter.getPattern();
		boolean caseSensitive = filter.isCaseSensitive();
		boolean invert = filter.isInverted();
		CompareOperator mode = filter.getCompareOp();
		Connector logicalOp = filter.getLogicalOp();
		String datePattern = filter.getDateFormat();

		// - Versuche, alle Zeilen der Matrix zu bestuecken:
		int i = 0;

		setRowEnabled(true, i);

		fillRow(i, valueType, true, column, pattern, caseSensitive, invert, mode, datePattern);
		for (i = 1; i < maxFilters; i++) {

			if (filter != null) {
				logicalOp = filter.getLogicalOp();
				filter = filter.getNext();
			}

			if (filter != null) {
				valueType = filter.getValueType();

				column = filter.getColumnIndex();
				pattern = filter.getPattern();
				caseSensitive = filter.isCaseSensitive();
				invert = filter.isInverted();
				mode = filter.getCompareOp();
				datePattern = filter.getDateFormat();

				setRowEnabled(true, i);

				fillRow(i, valueType, true, column, pattern, caseSensitive, invert, mode, datePattern);

				JCheckBox andOr = andOrBoxes.get(i - 1);
				boolean and = true;
				// Only OR unchecks the switch; a null connector counts as AND.
				if (logicalOp != null && logicalOp == Connector.OR) {
					and = false;
				}
				andOr.setSelected(and);
			} // filter != null
			else {
				resetRow(i);
			}
		} // for
		// An empty rectangle at the origin scrolls the grid back to its top.
		rowsPanel.scrollRectToVisible(new Rectangle());
		repaint();
	}

	// -----------------------------------------------------------------------
	/**
	 * 
	 * Sets the filter-set of the panel.
	 * 
	 * @param filters
	 */
	
	public void setFilters(Vector filters) {
		// Each filter becomes a one-element row, the shape that getFilters and the save methods
		// expect.
		Vector tmp = VectorUtil.wrapEachInVector((Collection) filters);
		filterTablePanel.setFilters(tmp);
		return;
	} // setFilters()

	// ---------------------------------------------------------------------------------------------------
	/**
	 * Returns the edited filters.
	 * 
	 * @return Returns the edited filters.
	 */
	
	public Vector getFilters() {
		Vector result = new Vector();
		
		// Reads column 0 of every model row in model order, the inverse of setFilters, including
		// filters added or copied since.
		Vector dataVector = filterTablePanel.getTableModel().getDataVector();
		
		int n = dataVector.size();
		
		for (int i = 0; i < n; i++) {
			result.add((TableRowFilter) ((Vector) dataVector.get(i)).get(0));
		}
		
		return result;
	} // getFilters()
}
