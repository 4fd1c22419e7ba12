/*
 * Fills the owner's result table with one row per search result, laid out by VarColumn, with a
 * category column whose index is kept in varColumn. initColumns sets every column index and the
 * header labels, and it must run before loadRows and setHeaderTitle. loadRows clears and refills
 * the model, fires a full change event, selects and then clears the first cell, and scrolls to the
 * top. setHeaderTitle relabels the category column.
 */
package selrotia.searchresources;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import core.util.File_Util;

class VarResultTable extends ResultTableAdapter {
	
	/**
	 * Model index of the category column, set from VarColumn.VAR in initColumns.
	 */
	private int varColumn;
	
	int getVarColumn() {
		return varColumn;
	}

	@Override
	void initColumns() {
		varColumn = VarColumn.VAR.ordinal();
		nameColumn = VarColumn.NAME.ordinal();
		typeColumn = VarColumn.TYPE.ordinal();
		pathColumn = VarColumn.PATH.ordinal();
		authorColumn = VarColumn.AUTHOR.ordinal();
		sizeColumn = VarColumn.SIZE.ordinal();
		super.timeColumn = VarColumn.TIME.ordinal();
		
		// Header labels are built in enum order, matching the ordinals assigned above.
		VarColumn col_values[] = VarColumn.values();
		int ncols =  col_values.length;
		
		ArrayList<String> col_names_list = new ArrayList<>();

		for ( int i = 0; i < ncols; i++) {
			col_names_list.add(col_values[i].getLabel());
		}
		
		columnNames = col_names_list.toArray(new String[col_names_list.size()]);
		int bp = 0;
	}

	
	@Override
	int loadRows(Collection<ResultItem> pows) {

		if ( pows == null)
			pows = new ArrayList<>();

		DefaultTableModel model = owner.getTableModel();
		int ncols = model.getColumnCount();
		Vector model_data = model.getDataVector(); 
		model_data.clear();
		
		// Each row holds the category, the ResultItem itself as the name cell, the type, the
		// parent path, and the file size and date. No section cell is written, because powColumn
		// is not assigned here.
		for ( ResultItem pow : pows) {
			
			Vector vec = new Vector(ncols);
			vec.setSize(ncols);
			model_data.add(vec);
			
			vec.set(varColumn, pow.getCategory());
			vec.set(nameColumn, pow);
			vec.set(typeColumn, pow.getProcessName());
			vec.set(pathColumn, pow.getParentPath());
			if ( authorColumn > -1) {
				vec.set(authorColumn, pow.getComment());
			}
			
			String fn = pow.getPath();
			File f = null;
			
			// A null or empty path leaves f null for both the size lookup and the date lookup.
			if (fn != null && fn.length() > 0)
				f = new File(fn);
			
			FileSize fsize = FileSize.fromFile(f);
			vec.set(sizeColumn, fsize);
			
			Date fdate = File_Util.Instance().getFileDate(f, true);
			// The model stores its own copy of the date, not the instance that getFileDate
			// returned.
			if ( fdate != null) {
				fdate = new Date(fdate.getTime());
			}
			
			vec.set(timeColumn, fdate);
		}
		
		// The rows were replaced directly in the data vector, so this event makes the table redraw
		// every row.
		model.fireTableChanged(new TableModelEvent( model));

		JTable table = owner.getTable();
		int nrows = table.getRowCount();

		// Guarded because selecting cell (0, 0) throws when no rows exist.
		if ( nrows > 0) {
			table.setRowSelectionInterval(0, 0);
			table.setColumnSelectionInterval(0, 0);
		}

		owner.refresh();

		table.clearSelection();
		owner.getResultPanel().scrollRectToVisible(new Rectangle( 0, 0));
		
		return nrows;
	}

	/**
	 * Only the header value of the view column changes; the model's column name is left untouched.
	 */
	@Override
	public void setHeaderTitle( String title) {
		
		JTable table = owner.getTable();
		
		int dbgcol = varColumn;
		String dbg_varcol = table.getColumnName(varColumn);
		
		// The model index is converted to its view position, so a moved column keeps its title.
		TableColumn var_col = table.getColumnModel().getColumn(table.convertColumnIndexToView(varColumn));
		var_col.setHeaderValue( title);
	}

}
