package ts.tables.table0;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Once setSorted(true) is called, row arguments are view rows mapped to model rows through
 * sortedRows.
 */
public class SortableTableModel extends DefaultTableModel {
	private boolean sorted;
	/**
	 * When set, these names replace the column identifiers for header text and name lookup.
	 */
	private List dataList; // --> needed for column name mapping
	private JTable table;
	/**
	 * sortedRows[viewRow] = modelRow. It is rebuilt as the identity map whenever its length
	 * differs from the row count.
	 */
	private int[] sortedRows = new int[0];
	private SortIndexer sorter;
	private SelectionHandler selectionHandler;
	public boolean suppressSelection;
	private boolean suppressEvents;

	public void setTable(JTable table) {
		this.table = table;
	}

	public void setDataList(Vector list) {
		this.dataList = list;
	}

	public void setData(Object[] data) {
		setDataList(convertToVector(data));
	}

	/**
	 * An index out of range or a null entry gives "".
	 */
	public String getHeaderText(int columnindex) {
		String text = "";
		int len;
		if (dataList != null) {
			len = dataList.size();
			if (columnindex > -1 && columnindex < len) {
				Object object = dataList.get(columnindex);
				if (object != null) {
					text = object.toString();
				}
			}
		} else {
			text = super.getColumnName(columnindex);
			if (text == null || text.length() < 1) {
				text = "";
			}
		}
		return text;
	}

	public int indexOfColumn(String colname) {
		int index = -1;
		if (colname != null && colname.length() > 0) {
			if (dataList != null) {
				index = dataList.indexOf(colname);
			} else if (columnIdentifiers != null) {
				index = columnIdentifiers.indexOf(colname);
			}
		}
		return index;
	}

	public Class getColumnClass(int col) {
		return columnClassAt(col);
	}

	public Class columnClassAt(int col) {
		Class myclass = null;
		// The first view row decides the class; a null value there, or no row, falls back to
		// DefaultTableModel's answer.
		Object object = getRowCount() > 0 ? getValueAt(0, col) : null;
		if (object != null) {
			myclass = object.getClass();
		} else {
			myclass = super.getColumnClass(col);
		}
		return myclass;
	}

	public void setSorted(boolean value) {
		sorted = value;
	} // setSorted

	public boolean isSorted() {
		return sorted;
	} // isSorted

	/**
	 * null empties the table. Otherwise the given vector becomes the row data itself and a
	 * data-changed event is fired.
	 */
	public void applyDataVector(Vector dataVector) {
		if (dataVector == null) {
			setNumRows(0);
			return;
		}
		this.dataVector = new Vector(0);
		this.dataVector = dataVector;
		// Announce model changed.
		TableModelEvent evt = new TableModelEvent(this);
		fireTableChanged(evt);
	} // applyDataVector

	public Vector getDataVector() {
		return super.getDataVector();
	} // getDataVector

	public Object getValueAt(int r, int c) {
		return getSortedValueAt(r, c);
	} // getValueAt

	public Object getSortedValueAt(int r, int c) {
		// Negative indices give null instead of throwing.
		if (r < 0 || c < 0) {
			return null;
		}
		if (!sorted) {
			return super.getValueAt(r, c);
		}
		// A view row beyond the map gives null.
		int irow = modelRowAt(r);
		if (irow > -1) {
			return super.getValueAt(irow, c);
		}
		return null;
	} // getSortedValueAt

	public void setValueAt(Object aValue, int r, int c) {
		if (!sorted) {
			super.setValueAt(aValue, r, c);
		} else {
			int irow = modelRowAt(r);
			if (irow > -1) {
				super.setValueAt(aValue, irow, c);
			} else {
				System.err.println("ERROR: SortableTableModel.setValueAt");
			}
		}
	} // setValueAt

	/**
	 * Each model index becomes its view position. Example: map {2,0,1} and model indices {0,2}
	 * give {1,0}. An index not found stays 0. Any exception gives an empty array.
	 */
	public int[] modelToViewIndices(int[] modelIndices) {
		try {
			updateSortMap();
			int[] myResult = new int[modelIndices.length];
			for (int count = 0; count < modelIndices.length; count++) {
				for (int n = 0; n < sortedRows.length; n++) {
					if (modelIndices[count] == sortedRows[n]) {
						myResult[count] = n;
					}
				}
			}
			return myResult;
		} catch (Exception e) {
		}
		return new int[0];
	} // modelToViewIndices

	/**
	 * -1 when the model row is not in the map.
	 */
	public int viewIndexOf(int modelRow) {
		int viewRow = -1;
		updateSortMap();
		for (int n = 0; n < sortedRows.length; n++) {
			if (modelRow == sortedRows[n]) {
				viewRow = n;
				break;
			}
		}
		return viewRow;
	} // viewIndexOf

	public int modelRowAt(int row) {
		updateSortMap();
		int len = sortedRows.length;
		if (len > 0 && row < len) {
			return sortedRows[row];
		}
		return -1;
	} // modelRowAt

	/**
	 * Drops indices[removeIndex] and lowers values above rowDeleted by one. Example: {3,6,9} with
	 * removeIndex 1 and rowDeleted 6 gives {3,8}. Invalid input is returned unchanged.
	 */
	public int[] removeAndShift(int[] indices, int removeIndex, int rowDeleted) {
		int[] myResult = new int[0];
		int n;
		int len = indices != null ? indices.length : 0;
		if (len < 1)
			return indices; // why doing anything;
		if (removeIndex < 0)
			return indices;
		if (removeIndex >= len)
			return indices;
		//
		myResult = new int[len - 1]; // one index is deleted

		// Scan for given index and skip it.
		// Shift all indices with value > given deletedRow.
		int myResCount = 0;
		for (n = 0; n < len; n++) {
			if (n == removeIndex)
				continue;
			int selValue = indices[n];
			if (selValue > rowDeleted)
				selValue--;
			myResult[myResCount++] = selValue;
		}
		return myResult;
	} // removeAndShift

	public int[] updateSortMap() {
		int rowCount = getRowCount();
		// A map of the right length is kept even if stale; only a length change resets it.
		if (sortedRows == null || sortedRows.length != rowCount) {
			sortedRows = new int[rowCount];
			for (int n = 0; n < rowCount; n++) {
				sortedRows[n] = n;
			}
		}
		return sortedRows;
	} // updateSortMap

	public void clearSortMap() {
		// getSortMap returns null until the next updateSortMap.
		sortedRows = null;
	} // clearSortMap

	public void setSortMap(int[] sortMap) {
		// Kept as given. Its length must equal the row count, or the next updateSortMap replaces
		// it with the identity map.
		sortedRows = sortMap;
	} // setSortMap

	public int[] getSortMap() {
		return sortedRows;
	} // getSortMap

	public void setRowSelection(int row, boolean select) {
		if (!isSorted()) {
			return;
		}
		// The handler is created once with the table set at that moment; a later setTable does not
		// reach it.
		if (selectionHandler == null) {
			selectionHandler = new SelectionHandler(this);
			selectionHandler.setTable(table);
		}
		if (suppressSelection) {
			return;
		}
		selectionHandler.setRowSelected(row, select);
	} // setRowSelection

	public void sortRows(int[] sortColumn, boolean[] ascending) {
		if (!isSorted()) {
			return;
		}
		if (sorter == null) {
			sorter = new SortIndexer();
		}
		getRowCount();
		// The map is reset to identity so the sorter reads rows in model order. The sorted data
		// then replaces the data vector.
		clearSortMap();
		updateSortMap();
		sorter.setModel(this);
		sorter.sort(sortColumn, ascending);
		applyDataVector(sorter.getSortedData());
	} // sortRows

	private int[] concatArrays(int[] oldArray, int[] newArray) {
		int oldLen = oldArray.length;
		int newLen = newArray.length;
		int[] resultArray = new int[oldLen + newLen];
		int n;
		for (n = 0; n < oldLen; n++) // result erstmal oldArray[]
		{
			resultArray[n] = oldArray[n];
		}
		for (n = oldLen; n < (oldLen + newLen); n++) // haenge newArray[] an
		{
			resultArray[n] = newArray[n - oldLen];
		}
		return (resultArray);
	} // concatArrays

	private int[] removeIndexAt(int[] indices, int index) {
		int len = indices.length;
		int[] array = new int[len - 1];
		int n;
		// Up to index, simply copy value.
		for (n = 0; n < index; n++) {
			array[n] = indices[n];
		}
		// Index and rest copy next value.
		// Last value cannot be copied.
		if (index != len - 1) {
			for (n = index + 1; n < len; n++) {
				array[n - 1] = indices[n];
			}
		}
		//
		return array;
	} // removeIndexAt

	private int[] appendIndex(int[] indices, int index) {
		int len = indices.length;
		int n;
		int[] array = new int[len + 1];
		/* Copy all indices. */
		for (n = 0; n < len; n++) {
			array[n] = indices[n];
		}
		/* Append value. */
		array[array.length - 1] = index;
		//
		return array;
	} // appendIndex

	public void fireTableModelChanged(TableChangeEvent evt) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// Those that are interested in this event.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TableModelListener.class) {
				((TableModelListener) listeners[i + 1]).tableChanged(evt);
			}
		}
	} // fireTableModelChanged

	/**
	 * Gets the suppressEvents
	 * 
	 * @return Returns a boolean
	 */
	public boolean isSuppressEvents() {
		return suppressEvents;
	} // isSuppressEvents

	/**
	 * Sets the suppressEvents
	 * 
	 * @param suppressEvents
	 *            The suppressEvents to set
	 */
	public void setSuppressEvents(boolean suppressEvents) {
		this.suppressEvents = suppressEvents;
	} // setSuppressEvents

} // SortableTableModel
