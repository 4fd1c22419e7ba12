package ts.tables.tablerowfilter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ts.gui.BackgroundTask;
import ts.gui.BusyIndicator;
import ts.gui.ButtonFactory;
import ts.gui.ComboBoxSupport;
import ts.gui.ExtendedComboBox;
import ts.gui.FixedWidthComboBox;
import ts.gui.FontMgr;
import ts.gui.ImageMgr;
import ts.gui.TSGuiUtil;
import ts.gui.combobox.ComboRenderer;
import ts.gui.tablelayout.TableLayout;
import core.util.EventSupport;

/**
 * The table row filter panel manages the GUI components to configure a row
 * filter for a JTable object.
 *
 * @see TableRowFilter
 */
public class TableRowFilterPanel {

  /*
   * Layout panel for the GUI.
   */
  private JPanel panel;

  /*
   * List of selectable patterns.
   */
  private Vector filterHistory;

  /*
   * Number of table columns.
   */
  private int columnCount;

  /*
   * Editable combo box for the filter pattern.
   */
  private ExtendedComboBox filterCombo;

  /*
   * Model holding the filter pattern history.
   */
  DefaultComboBoxModel filterModel;

  /*
   * Combo box displaying the table model headers.
   */
  private JComboBox columnCombo;

  /*
   * Action button to start the filter process.
   */
  private JButton applyButton;

  /*
   * Toggle the inverted case for the selected pattern.
   */
  JToggleButton invertButton;

  /*
   * Is the invert case functionality enabled (the default is not-inverted).
   */
  boolean inverted = false;

  /*
   * Task that is currently active.
   */
  BackgroundTask activeTask = null;

  /*
   * A busy indicator.
   */
  private BusyIndicator busyIndicator;

  /*
   * Case sensitive comparison of the filter pattern.
   */
  private boolean caseSensitive = false;

  /*
   * Reference to the filtered table model.
   */
  private TableModel tableModel;

  /*
   * Reference to the JTable.
   */
  JTable table;

  /*
   * Rows that matched during filtering.
   */
  private int[] filteredRows;

  /*
   * Support for propagating PropertyChange events to the listeners.
   */
  private EventSupport propertySupport = new EventSupport(this);

  /*
   * Names of the table model columns, index starts with 1.
   */
  private Vector columnNames = new Vector();

  /*
   * Normal font.
   */
  private Font normalFont = FontMgr.Instance().createFont("Dialog", 0, 11);

  /*
   * Bold font.
   */
  private Font boldFont = FontMgr.Instance().createFont("Dialog", 1, 12);

  /*
   * Width of the column selector combo box.
   */
  private int columnWidth = 120;

  /*
   * Width of the filter combo box.
   */
  private int filterWidth = 200;

  /*
   * Maximum number of rows in the combo boxes.
   */
  private int maxRowCount = 5;

  /*
   * Number of rows to store in the filter pattern history.
   */
  int maxHistory = 25;

  /**
   * Shared by all panels and loaded once when the class is initialized; the invert toggle shows
   * the second icon while selected.
   */
  private static final Icon invertIcon = ImageMgr.Instance().getIcon(TableRowFilterPanel.class, "inv.gif");
  private static final Icon invertedIcon = ImageMgr.Instance().getIcon(TableRowFilterPanel.class, "inv_inverted.gif");

  /**
   * Constructor to create a TableRowFilterPanel.
   */
  public TableRowFilterPanel() {
  }

  /**
   * Get the UI component for this panel.
   */
  public JComponent getPanel() {
    return panel;
  }

  /**
   * Build the panel.
   * @param theHeaders  The table model headers.
   */
  public void buildPanel(Vector theHeaders) {

    // setup panel
    TableLayout layout = new TableLayout();
    // The components exist only after this method runs; methods that check for null return early
    // until then, the others expect it to have been called.
    this.panel = new JPanel(layout);
    layout.setFillWidth(true);
    layout.setFillHeight(false);
    layout.setHorizontalGap(8);
    layout.setVerticalGap(1);

    // create history list
    this.filterHistory = new Vector();
    // "*" is the first history entry and the initial selection, and applyFilter treats a lone "*"
    // as match-all, so a new panel filters nothing out.
    filterHistory.add("*");

    // get table headers
    if (theHeaders != null) {
      this.columnCount = theHeaders.size();
      // Entry 0 "*" stands for all columns, so combo index i maps to model column i - 1 and "*"
      // maps to -1. With null headers the list stays empty.
      this.columnNames.add("*");
      this.columnNames.addAll(theHeaders);
    }

    // build column selector combo box
    this.columnCombo = new FixedWidthComboBox(this.columnNames, this.columnWidth);
    ComboRenderer columnRenderer = new ComboRenderer();
    columnCombo.setRenderer(columnRenderer);
    columnCombo.setToolTipText(Messages.getInstance().Get("&AuswahlSpalte"));
    columnCombo.setMaximumRowCount(this.maxRowCount);

    // build filter selector combo box
    this.filterModel = new DefaultComboBoxModel(this.filterHistory);
    this.filterCombo = new FilterComboBox(this, filterModel);
    this.filterCombo.setAutoComplete(true);
    TSGuiUtil.setFixedWidth(this.filterCombo, this.filterWidth);
    ComboBoxSupport.install(this.filterCombo, this.filterCombo);
    ComboRenderer filterRenderer = new ComboRenderer();
    this.filterCombo.setRenderer(filterRenderer);
    this.filterCombo.setToolTipText(Messages.getInstance().Get("&FilterMuster"));
    this.filterCombo.setEditable(true);
    this.filterCombo.setSelectedItem("*");
    this.filterCombo.setMaximumRowCount(this.maxRowCount);

    // Pressing Enter in the editor starts filtering; picking a pattern from the list only records
    // it in the history.
    filterCombo.getEditor().addActionListener(new FilterEnterListener(this));
    filterCombo.addItemListener(new FilterItemListener(this));

    this.applyButton = ButtonFactory.createImageButton("/ts/gui/images/Apply.gif", 1.75);
    applyButton.setToolTipText(Messages.getInstance().Get("&FilterAnwenden"));
    applyButton.addActionListener(new ApplyFilterListener(this));

    this.invertButton = new JToggleButton();
    invertButton.setToolTipText(Messages.getInstance().Get("&FilterInvertieren"));
    invertButton.setIcon(invertIcon);
    invertButton.setSelectedIcon(invertedIcon);
    invertButton.setMargin(new Insets(2, 3, 2, 2));
    invertButton.addActionListener(new CaseToggleListener(this));

    // add components to panel
    panel.add("0 0 hHwW", columnCombo);
    panel.add("1 0 hH", filterCombo);
    panel.add("2 0 hHwW", invertButton);
    panel.add("3 0 hHwW", applyButton);
    panel.add("4 0 hH", Box.createRigidArea(new Dimension(1, 1)));

  }

  /**
   * Set the inverted state (button selection state).
   */
  public void setInverted(boolean isInverted) {
    // Does nothing before buildPanel. Both the button and the field are set because filters read
    // the field while isInverted() reads the button.
    if (invertButton == null)
      return;
    invertButton.setSelected(isInverted);
    this.inverted = isInverted;
  }

  /**
   * Set one of the table model column names for the selection of the filtered column.
   */
  public void setSelectedColumn(Object tableColumn) {
    if ((columnCombo != null) && (columnCombo.getModel() != null)) {
      // The value should equal one of the column names; pass "*" to filter on all columns.
      columnCombo.getModel().setSelectedItem(tableColumn);
    }
    else {
      /* leave selection */
    }
  }

  /**
   * Add a pattern to the filter pattern history.
   */
  public void addFilterPattern(String pattern) {
    if ((filterCombo == null) || (filterModel == null)) {
      /* panel not created yet */
      return;
    }
    // A null pattern is stored as an empty pattern.
    String value = (pattern != null) ? pattern : "";
    int selIdx = filterModel.getIndexOf(value);
    // A new pattern goes to the front, and an existing one is only selected and keeps its
    // position. With maxHistory 25, adding a 26th pattern drops the last entry.
    if (0 > selIdx) {
      filterModel.insertElementAt(value, 0);
      int size = filterModel.getSize();
      if (size > maxHistory)
        filterModel.removeElementAt(size - 1);
      filterCombo.setSelectedIndex(0);
    }
    else {
      filterCombo.setSelectedIndex(selIdx);
    }
  }

  /**
   * Get the filter pattern history.
   */
  public Vector getPatternItems() {
    Vector history = new Vector();
    int count = filterCombo.getItemCount();
    for (int idx = 0; idx < count; idx++) {
      Object value = filterCombo.getItemAt(idx);
      history.add(value);
    }
    return history;
  }

  /**
   * Restore the panels GUI state and the filter pattern history.
   */
  public void restoreState(Vector panelState) {
    // Expected layout: Integer column index, Boolean inverted, Integer filter index, Vector of
    // patterns, the values the selection getters and getPatternItems return. Any other size is
    // ignored.
    if ((panelState == null) || (panelState.size() != 4))
      return;
    // column index
    int columnIdx = (Integer) panelState.get(0);
    // invert state
    boolean invSelected = (Boolean) panelState.get(1);
    // filter index
    int filterIdx = (Integer) panelState.get(2);
    // filter pattern history
    Vector filterItems = (Vector) panelState.get(3);

    // An out-of-range index leaves the current column selection.
    if ((columnIdx < columnCombo.getItemCount()) && (columnIdx > -1))
      columnCombo.setSelectedIndex(columnIdx);
    this.invertButton.setSelected(invSelected);
    this.inverted = invSelected;
    this.filterHistory = filterItems;
    // The history is reloaded before the filter index is applied, because that index is checked
    // against the new item count.
    filterModel.removeAllElements();
    int size = filterItems.size();
    for (int i = 0; i < size; i++)
      filterModel.addElement(filterItems.get(i));

    if ((filterIdx < filterCombo.getItemCount()) && (filterIdx > -1))
      filterCombo.setSelectedIndex(filterIdx);
  }

  /**
   * Get the combo box to manage to table row filter.
   */
  public JComboBox getFilterCombo() {
    return filterCombo;
  }

  /**
   * Set the panel fonts.
   */
  public void updateFonts() {
    filterCombo.setFont(getNormalFont());
    columnCombo.setFont(getNormalFont());
  }

  /**
   * Toggle the filter busy indicator on/off.
   */
  public void setBusy(boolean busy) {
    if (busyIndicator != null)
      busyIndicator.setBusy(busy);
  }

  /**
   * Get the current state of the filter busy indicator.
   */
  public boolean isBusy() {
    return (busyIndicator != null) ? busyIndicator.isBusy() : false;
  }

  public void setFilteredRows(int[] rows) {
    // Only these model rows of the table stay visible; null shows all.
    RowIndexFilter.showRows(table, rows);
  }

  public void resetFilter() {
    RowIndexFilter.showRows(table, null);
  }

  /*
   * Build a filter from the panel input and apply it to the table.
   */
  public int[] filterRows(JTable table, Object context) {
    FilterType type = FilterType.TXT;
    String pattern = (String) filterCombo.getSelectedItem();
    // Combo index 0 is "*" (all columns) and becomes -1; e.g. the entry at index 2 filters model
    // column 1.
    int columnIndex = columnCombo.getSelectedIndex() - 1;
    boolean isInverted = this.inverted;
    TableRowFilter filter = createFilter(type, pattern, columnIndex, caseSensitive, isInverted, CompareOperator.EQU,
        Connector.AND, "");
    return applyFilter(filter, table, context);
  }

  /**
   * Apply the filter to the JTable.
   */
  public int[] applyFilter(TableRowFilter filter, JTable table, Object context) {
    // A null filter gives all rows, and a lone "*" gives all rows or none when inverted. Any other
    // filter gives its matches. Without a table model "all rows" is null.
    int[] filteredRows = new int[0];
    if (filter != null) {
      // A non-null getNext() means chained filters, which are evaluated even if the first pattern
      // is "*".
      if ("*".equals(filter.getPattern()) && (filter.getNext() == null)) {
        if (!filter.isInverted())
          filteredRows = allRowIndices();
        else
          /* show no rows */;
      }
      else
        /* match pattern */
        filteredRows = filter.filterRows(tableModel, table, context);
    }
    else {
      /* show all rows if filter is disabled */
      filteredRows = allRowIndices();
    }
    // Stored before the event fires so listeners calling getFilteredRows see this result.
    this.filteredRows = filteredRows;

    if (propertySupport != null) {
      propertySupport.firePropertyChange("apply_filter", (Object) EventSupport.readProperty(this, "apply_filter"));
    }
    return filteredRows;
  }

  private int[] allRowIndices() {
    // Stays null when no table model is set; an empty model gives an empty array.
    int[] filteredRows = null;
    if (tableModel != null) {
      int rowCount = tableModel.getRowCount();
      filteredRows = new int[rowCount];
      for (int row = 0; row < rowCount; row++)
        filteredRows[row] = row;
    }
    return filteredRows;
  }

  /**
   * Create a TableRowFilter using the specified pattern and filter column index (defining the column
   * in the table model).
   * 
   * @param filterType
   *          The filter type.
   * @param pattern
   *          String pattern to match.
   * @param columnIndex
   *          Table column index where the filter is applied.
   * @param hasCase
   *          Type of table cell value text comparison.
   * @param isInverted
   *          If set then the match result is inverted.
   * @param comparator
   *          The comparison operator to apply when matching the filter against a value from the model.
   * @param logicalOp
   *          The logical operator to concatenate filters.
   * @param datePattern
   *          A date format pattern.
   * @see FilterType
   * @see TableRowFilter#matchesRowData(JTable, Vector, Object)
   */
  public TableRowFilter createFilter(FilterType filterType, String pattern, int columnIndex, boolean hasCase,
      boolean isInverted, CompareOperator comparator, Connector logicalOp, String datePattern) {
    return new TableRowFilter(filterType, pattern, columnIndex, hasCase, isInverted, comparator, logicalOp,
        datePattern);
  }

  /**
   * Check if the specified row data object match the filter.
   * @param tableRowData  Vector containing one value for each table column.
   * @return boolean  If set then the row match the filter.
   */
  public boolean matchesFilter(TableRowFilter filter, JTable table, Vector<Object> tableRowData, Object context) {
    // Without a filter every row matches.
    boolean matches = true;
    if (filter == null)
      return matches;
    matches = filter.matchesRowData(table, tableRowData, context);
    return matches;
  }

  /**
   * Get the TableRowFilter as defined by the user input (column selection combo and filter pattern).
   */
  public TableRowFilter getFilter() {
    TableRowFilter nextFilter = buildFilter();
    return nextFilter;
  }

  /**
   * Build a TableRowFilter from the information stored in the panel.
   */
  public TableRowFilter buildFilter() {
    FilterType type = FilterType.TXT;
    String pattern = (String) filterCombo.getSelectedItem();
    int columnIndex = columnCombo.getSelectedIndex() - 1;
    boolean isInverted = this.inverted;
    return createFilter(type, pattern, columnIndex, caseSensitive, isInverted, CompareOperator.EQU,
        Connector.AND, "");
  }

  /**
   * Run the quick filter action.
   */
  public void runFilter() {
    this.startFilter(table, null);
  }

  /*
   * Start the filter action. The active mode runs it as a background task unless a task is
   * already active.
   */
  final void startFilter(final JTable table, final Object context) {

    int asynch = 2;
    if (asynch == 0) {
      // start job in worker thread
      FilterActionTask0 filterJob = new FilterActionTask0(this, table, context);
      Thread filterThread = new Thread(filterJob);
      filterThread.setName("quickfilteraction");
      filterThread.setDaemon(true);
      filterThread.start();
    }
    if (asynch == 1) {
      System.out.println("-----quickfilteraction.1a");
      // start job directly
      this.setBusy(true);
      this.resetFilter();
      int[] filteredRows = this.filterRows(table, context);
      this.setFilteredRows(filteredRows);
      this.setBusy(false);
      activeTask = null;
      System.out.println("-----quickfilteraction.1b");
    }
    // Only one background task at a time: a trigger while activeTask is set is ignored. The busy
    // state is set here, before the task starts.
    if ((asynch == 2) && (this.activeTask == null)) {
      this.setBusy(true);
      this.resetFilter();
      FilterActionTask1 filterJob = new FilterActionTask1(this, table, context);
      filterJob.execute();
    }
    if (asynch == 3) {
      Runnable filterJob = new FilterActionTask3(this, table, context);
      SwingUtilities.invokeLater(filterJob);
    }
    if (asynch == 4) {
      Runnable filterJob = new FilterActionTask4(this, table, context);
      try {
        SwingUtilities.invokeAndWait(filterJob);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Convenience method to print an array of rowIdx values.
   */
  public static String formatRows(int[] rowIndexes) {
    // e.g. {3, 7} gives "3, 7"; null or an empty array gives "".
    StringBuffer rows = new StringBuffer();
    if (rowIndexes != null) {
      for (int idx = 0; idx < rowIndexes.length; idx++) {
        if (idx > 0)
          rows.append(", ");
        rows.append(rowIndexes[idx]);
      }
    }
    return rows.toString();
  }

  /**
   * Convenience method to get the table headers.
   */
  public static Vector getColumnHeaders(JTable table) {
    // Headers are listed in view column order; a missing header becomes "".
    Vector columnHeaders = new Vector();
    if (table != null) {
      int columnCount = table.getColumnCount();
      TableColumnModel columnModel = table.getColumnModel();
      if (columnModel != null) {
        for (int columnIdx = 0; columnIdx < columnCount; columnIdx++) {
          TableColumn column = columnModel.getColumn(columnIdx);
          Object columnValue = (column != null) ? column.getHeaderValue() : null;
          String columnName = (columnValue != null) ? columnValue.toString() : null;
          columnHeaders.add((columnName != null) ? columnName : "");
        }
      }
      else {
        for (int columnIdx = 0; columnIdx < columnCount; columnIdx++) {
          String columnName = table.getColumnName(columnIdx);
          columnHeaders.add((columnName != null) ? columnName : "");
        }
      }
    }
    return columnHeaders;
  }

  public BusyIndicator getBusyIndicator() {
    return busyIndicator;
  }

  public void setBusyIndicator(BusyIndicator newFilterLabel) {
    busyIndicator = newFilterLabel;
  }

  public BackgroundTask getActiveTask() {
    return activeTask;
  }

  public void setActiveTask(BackgroundTask activeTask) {
    this.activeTask = activeTask;
  }

  public TableModel getTableModel() {
    return tableModel;
  }

  public void setTableModel(TableModel tableModel) {
    this.tableModel = tableModel;
  }

  public void setTable(JTable table) {
    this.table = table;
  }

  public JTable getTable() {
    return table;
  }

  /**
   * Indexes of the table model rows that matched the last applied filter.
   */
  public int[] getFilteredRows() {
    // Null until a filter has been applied, and after all rows were requested without a table
    // model.
    return filteredRows;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    this.propertySupport.addPropertyChangeListener(listener);
  }

  public Vector getColumnNames() {
    return columnNames;
  }

  public String getColumnName(int columnIdx) {
    String columnName = null;
    // Shifts by one past the leading "*"; e.g. columnIdx 0 returns the first header. An index out
    // of range gives null.
    if ((columnNames != null) && (columnIdx > -1) && ((columnIdx + 1) < columnNames.size())) {
      Object value = columnNames.get(columnIdx + 1);
      columnName = (value != null) ? value.toString() : columnName;
    }
    return columnName;
  }

  public int indexOfColumn(String columnName) {
    int columnIdx = -1;
    if ((columnName != null) && (columnName.length() > 0) && (columnNames != null)) {
      // Inverse of getColumnName: "*" gives -1 and a name not in the list gives -2. A null or
      // empty name gives -1.
      columnIdx = columnNames.indexOf(columnName);
      columnIdx--;
    }
    return columnIdx;
  }

  public Font getNormalFont() {
    return normalFont;
  }

  public Font getBoldFont() {
    return boldFont;
  }

  public int getMaxRowCount() {
    return maxRowCount;
  }

  public int getColumnWidth() {
    return this.columnWidth;
  }

  public int getSelectedColumnIndex() {
    return columnCombo.getSelectedIndex();
  }

  public boolean isInverted() {
    // Reports the toggle button state; filters built by this panel use the inverted field instead.
    return invertButton.isSelected();
  }

  public int getSelectedFilterIndex() {
    return filterCombo.getSelectedIndex();
  }
}
