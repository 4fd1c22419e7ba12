package ts.tables.table0;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * TableController for result and list tables: the cells can be made editable, a popup menu opens
 * on the table, and a double-click is handed to the menu's listener as the command DOUBLECLICK.
 */
public class TableController2 extends TableController {
	public static final String DOUBLE_CLICK = "DOUBLECLICK";

	private JPopupMenu popupMenu;
	private boolean editable;

	public TableController2(String[] columnNames, boolean sortable) {
		super(columnNames, sortable);
	}

	protected BaseTable createBaseTable(SortableTableModel model) {
		return new BaseTable(this, model) {
			public boolean isCellEditable(int row, int column) {
				return editable && isCellEditableBase(row, column);
			}
		};
	}

	public void initTable() {
		initialize();
	}

	public void build() {
		initialize();
	}

	public void createTable() {
		initialize();
	}

	/**
	 * Cells are not editable until this is set.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Opens the menu on a right click on the table or on the empty area below its rows.
	 */
	public void setPopupMenu(JPopupMenu menu) {
		initialize();
		popupMenu = menu;
		PopupMenuHandler handler = new PopupMenuHandler(menu);
		table.addMouseListener(handler);
		scrollPane.getViewport().addMouseListener(handler);
	}

	public void setListenerBundle(JPopupMenu menu) {
		setPopupMenu(menu);
	}

	public void setPopupListener(JPopupMenu menu) {
		setPopupMenu(menu);
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void handleDoubleClick(MouseEvent evt) {
		if (popupMenu instanceof ActionListener) {
			((ActionListener) popupMenu).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, DOUBLE_CLICK));
		}
	}
}
