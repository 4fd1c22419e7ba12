/*
 * Read-only JTable that a TableController drives. The constructor binds Ctrl+C to copying the
 * selected cell's shown text and adds a DoubleClickHandler that passes plain double clicks to the
 * controller. It also turns tool tips off unless the TABLETOOLTIPS property is T. JTable's
 * constructor calls the overridden factories, so the table gets a LimitedColumnModel and an
 * ExtraSpaceTableHeader. Together with sizeColumnsToFit, these keep the last column's right edge
 * from being resized in next-column mode. Every repaint of the table also repaints the
 * controller's view.
 */
package ts.tables.table0;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ts.gui.ToolTipUtil;
import core.util.StringUtil;

/**
 * BaseTable - information below...
 *
 * ToolTip - If the system property "TABLETOOLTIPS" is not set to "T", tool tips
 * are disabled for the table.
 *
 * Others - It is used in conjunction with TableController to provide additional
 * functions.
 *
 */
public class BaseTable extends JTable {
	final TableController owner;

	public BaseTable(TableController controller, TableModel dataModel) {
		super(dataModel);
		owner = controller;

		// Asks JComponent to drop any keyboard action registered for a plain Enter key.
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));

		// //////////////////////////////////////////////////////////////////////////
		// Copy key
		KeyStroke keyCopy = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK);

		InputMap im = getInputMap(WHEN_FOCUSED);
		ActionMap am = getActionMap();

		im.put(keyCopy, "copy_cell");
		// copyAction is already set here, because field initializers run right after
		// super(dataModel) and before this constructor body. The binding acts only while the table
		// itself has focus.
		am.put("copy_cell", copyAction);

		addMouseListener(new DoubleClickHandler(this, controller));

		// Tool tips stay on only when the property equals T, in any letter case. A missing
		// property defaults to F, which turns them off.
		String ttip = System.getProperty("TABLETOOLTIPS", "F");
		if (!ttip.equalsIgnoreCase("T")) {
			// No tool tips are defined. Disable current settings.
			ToolTipUtil.setToolTipsEnabled(this, false);
		}
	}

	/**
	 * Every cell is reported as not editable, whatever the model says; isCellEditableBase gives
	 * callers JTable's own answer.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	} // isCellEditable

	public boolean isCellEditableBase(int row, int column) {
		return super.isCellEditable(row, column);
	} // isCellEditableBase

	/**
	 * Repaints the table, then the controller's view. An exception, such as a null owner while
	 * JTable's constructor is still running, is dropped here.
	 */
	@Override
	public void repaint() {
		try {
			repaintTable(); // base repaint
			owner.view.repaint();
		} catch (Exception e) {
		}
	} // repaint

	public void repaintTable() {
		super.repaint();
	} // repaintTable

	/**
	 * This is also called from JTable's constructor. The returned header paints the space right of
	 * the last column when auto-resize is off.
	 */
	protected JTableHeader createDefaultTableHeader() {
		JTableHeader header = new ExtraSpaceTableHeader(this, columnModel);
		return header;
	} // createDefaultTableHeader

	/**
	 * In next-column mode the last column has no right neighbour to give or take width, so the
	 * call is ignored and all widths stay as they are.
	 */
	@Override
	public void sizeColumnsToFit(int resizingColumn) {
		if (autoResizeMode == JTable.AUTO_RESIZE_NEXT_COLUMN && resizingColumn == getColumnCount() - 1) {
			// Do not resize maximum right column
			return;
		}
		super.sizeColumnsToFit(resizingColumn);
	} // sizeColumnsToFit

	protected JTableHeader createTableHeaderBase() {
		return super.createDefaultTableHeader();
	}

	/**
	 * Called from JTable's constructor before owner is assigned. LimitedColumnModel keeps this
	 * table to read its resize mode on later hit tests.
	 */
	protected TableColumnModel createDefaultColumnModel() {
		return new LimitedColumnModel(this);
	} // createDefaultColumnModel

	private Action copyAction = new CopyAction(this);

	/**
	 * Copy current selected cell into clip board.
	 * 
	 */
	public void copySelectedCell() {
		int col = getSelectedColumn();
		int row = getSelectedRow();
		// getSelectedRow and getSelectedColumn return -1 when nothing is selected, so nothing is
		// copied then.
		if (row < 0 || col < 0) {
			return;
		}
		Toolkit tk = Toolkit.getDefaultToolkit();
		Clipboard clipboard = tk.getSystemClipboard();

		String value;
		TableCellRenderer renderer = getCellRenderer(row, col);
		// The copied text is what the cell's renderer shows, not the raw model value. A renderer
		// whose component is not a JLabel, such as a check box, copies nothing.
		Component comp = renderer.getTableCellRendererComponent(this, getValueAt(row, col), true, true, row, col);

		if (comp instanceof JLabel) {
			JLabel label = (JLabel) comp;
			value = label.getText(); // no mapping of value is needed
			StringSelection selection = new StringSelection(value);
			clipboard.setContents(selection, selection);
		}
	} // copySelectedCell

	public String getCellTextAt(MouseEvent evt) {
		String text = null;
		if (evt == null) {
			return text;
		}
		Point p = evt.getPoint();
		int row = rowAtPoint(p);
		if (row < 0) {
			return text;
		}
		int col = columnAtPoint(p);
		if (col < 0) {
			return text;
		}
		// Text that is empty after StringUtil.trim is returned as null, the same answer as for a
		// point outside every cell.
		text = StringUtil.trim(CellFormatter.getCellText(this, row, col));
		if (text == null || text.length() < 1) {
			text = null;
		}
		return text;
	}

	public String getToolTipText(MouseEvent evt) {
		return CellFormatter.getToolTipText(this, evt);
	} // getToolTipText
}
