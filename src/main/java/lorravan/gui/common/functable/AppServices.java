package lorravan.gui.common.functable;

import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import ts.tables.sshtable.CellRange;
import ts.tables.sshtable.CellTable;
import ts.tables.sshtable.ExtendedTableModel;
import ts.tables.sshtable.SshEditOp;
import ts.tables.sshtable.UndoHistory;

/**
 * The services the function tables share: clipboard and cell operations, row operations and file
 * dialogs. Every change is kept in the table's undo history.
 */
public class AppServices
{
	private static final AppServices instance = new AppServices();

	private final ClipboardHandler clipboardHandler = new ClipboardHandler();
	private final RowHandler rowHandler = new RowHandler();
	private final FileDialogs fileDialogs = new FileDialogs();

	public static AppServices getInstance()
	{
		return instance;
	}

	public ClipboardHandler getClipboardHandler()
	{
		return clipboardHandler;
	}

	public RowHandler getRowHandler()
	{
		return rowHandler;
	}

	public FileDialogs getFileDialogs()
	{
		return fileDialogs;
	}

	/**
	 * The cell operations of SshEditOp under the names the function tables use, and the pasting
	 * of whole tables.
	 */
	public static class ClipboardHandler extends SshEditOp
	{
		public String[][] getValues(CellTable table, CellRange range, boolean visibleOnly)
		{
			return getCellStrings(table, range, visibleOnly);
		}

		public boolean copy(CellTable table, CellRange range, boolean cut, boolean export, boolean all)
		{
			return copyCells(table, range, cut, export, all);
		}

		public boolean clear(CellTable table, CellRange range, boolean all)
		{
			return clearCells(table, range, all);
		}

		/**
		 * Pastes the lines of the text (cells separated by tabs) from column 0: appended below the
		 * last row, or in place of the rows the table had.
		 */
		public boolean pasteText(CellTable table, String text, boolean append)
		{
			int row = makeRows(table, ExtendedTableModel.getTextSize(text).getRow(), append);
			return row > -1 && pasteText(table, text, row, 0, false);
		}

		/**
		 * Writes the columns (Vectors of values) from column 0 as pasteText writes lines.
		 */
		public void pasteVector(CellTable table, Vector columns, boolean append)
		{
			int rows = 0;
			for (int j = 0; columns != null && j < columns.size(); j++)
				rows = Math.max(rows, ((Vector)columns.get(j)).size());
			int row = makeRows(table, rows, append);
			if (row < 0)
				return;
			ExtendedTableModel tm = table.getExtendedModel();
			CellRange range = new CellRange(row, row + rows - 1, 0, Math.min(columns.size(), tm.getColumnCount()) - 1);
			table.getUndoHistory().record(tm, range);
			tm.setColumnData(columns, row, 0);
		}

		/** Gives the table rows for count new lines; the first of them, or -1 for none. */
		private int makeRows(CellTable table, int count, boolean append)
		{
			if (table == null || count < 1 || table.getExtendedModel() == null)
				return -1;
			RowHandler rows = getInstance().getRowHandler();
			if (!append)
				rows.deleteRows(table, null, true, false);
			int row = table.getRowCount();
			rows.appendRows(table, count, true);
			return row;
		}
	}

	/**
	 * Adds, removes and selects whole rows.
	 */
	public static class RowHandler
	{
		/**
		 * Removes the rows (one ascending run), all rows for null.
		 * 
		 * @param record keep the removal in the undo history
		 * @param refresh show the table anew
		 */
		public void deleteRows(CellTable table, int[] rows, boolean record, boolean refresh)
		{
			ExtendedTableModel tm = table.getExtendedModel();
			int first = rows != null && rows.length > 0 ? rows[0] : 0;
			int last = rows != null && rows.length > 0 ? rows[rows.length - 1] : tm.getRowCount() - 1;
			if (rows != null && rows.length < 1 || last < first)
				return;
			CellRange range = new CellRange(first, last, 0, tm.getColumnCount() - 1);
			if (record)
				table.getUndoHistory().recordChange(tm, range, UndoHistory.REMOVE_ROW);
			tm.removeRows(range);
			if (refresh)
				table.refreshView();
		}

		/** Appends count empty rows. */
		public void appendRows(CellTable table, int count, boolean record)
		{
			ExtendedTableModel tm = table.getExtendedModel();
			int rowCount = tm.getRowCount();
			if (count < 1)
				return;
			if (record)
				table.getUndoHistory().recordChange(tm, new CellRange(rowCount, rowCount + count - 1, 0, tm.getColumnCount() - 1), UndoHistory.INSERT_ROW);
			tm.appendRows(count);
		}

		/** Appends or removes rows at the end so that the table has count rows. */
		public void setRowCount(CellTable table, int count, boolean record)
		{
			int rowCount = table.getRowCount();
			if (count > rowCount)
				appendRows(table, count - rowCount, record);
			else if (count < rowCount)
				deleteRows(table, new int[] { Math.max(0, count), rowCount - 1 }, record, false);
		}

		/** Selects the row (all its cells), none for -1; with scroll, shows it. */
		public void selectRow(CellTable table, int row, boolean scroll)
		{
			if (row < 0 || row >= table.getRowCount() || table.getColumnCount() < 1)
			{
				table.clearSelection();
				return;
			}
			table.setCellRange(new CellRange(row, row, 0, table.getColumnCount() - 1), scroll);
		}
	}

	/**
	 * The file dialogs of the table operations.
	 */
	public static class FileDialogs
	{
		/** The file chosen to write to, or null when cancelled; selected is proposed. */
		public File chooseSaveFile(JComponent parent, File selected)
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setSelectedFile(selected);
			return chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
		}

		/** The file chosen to read, or null when cancelled. */
		public File chooseOpenFile(JComponent parent)
		{
			JFileChooser chooser = new JFileChooser();
			return chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
		}
	}
}
