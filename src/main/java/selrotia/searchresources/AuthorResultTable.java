/*
 * Fills the owner's result table with one row per search result, laid out by the AuthorColumn
 * enum. initColumns maps each inherited column-index field to an enum ordinal and builds the
 * header labels in the same order. It must run before loadRows, which writes each cell by those
 * indices. loadRows replaces the model's rows, announces a full-table change, then leaves the
 * table unselected and scrolled to its top-left corner.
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

import core.util.File_Util;

class AuthorResultTable extends ResultTableAdapter {
	@Override
	void initColumns() {
		nameColumn = AuthorColumn.NAME.ordinal();
		powColumn = AuthorColumn.POW.ordinal();
		typeColumn = AuthorColumn.TYPE.ordinal();
		pathColumn = AuthorColumn.PATH.ordinal();
		authorColumn = AuthorColumn.AUTHOR.ordinal();
		sizeColumn = AuthorColumn.SIZE.ordinal();
		super.timeColumn = AuthorColumn.TIME.ordinal();
		
		// Labels are taken in enum declaration order, the same order as the ordinals above, so
		// label i always names column i.
		AuthorColumn col_values[] = AuthorColumn.values();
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
		
		// Each row Vector is sized to the model's column count so set() by index works, and slots
		// not written stay null. The ResultItem itself goes in the name cell, so code that reads
		// that cell gets the whole item rather than a string.
		for ( ResultItem pow : pows) {
			
			Vector vec = new Vector(ncols);
			vec.setSize(ncols);
			model_data.add(vec);
			
			vec.set(nameColumn, pow);
			vec.set(typeColumn, pow.getProcessName());
			vec.set(powColumn, pow.getSection());
			vec.set(pathColumn, pow.getParentPath());
			if ( authorColumn > -1) {
				vec.set(authorColumn, pow.getComment());
			}
			
			String fn = pow.getPath();
			File f = null;
			
			// A null or empty path leaves f null, and that null is what FileSize.fromFile and
			// getFileDate receive.
			if (fn != null && fn.length() > 0)
				f = new File(fn);
			
			FileSize fsize = FileSize.fromFile(f);
			vec.set(sizeColumn, fsize);
			
			Date fdate = File_Util.Instance().getFileDate(f, true);
			// The date is copied so the model keeps its own Date instance, separate from the one
			// getFileDate returned.
			if ( fdate != null) {
				fdate = new Date(fdate.getTime());
			}
			
			vec.set(timeColumn, fdate);
		}
		
		// The data vector was edited directly, so only this event tells the table that every row
		// may have changed.
		model.fireTableChanged(new TableModelEvent( model));

		JTable table = owner.getTable();
		int nrows = table.getRowCount();

		// The first cell is selected only when rows exist, because setRowSelectionInterval(0, 0)
		// throws on an empty table.
		if ( nrows > 0) {
			table.setRowSelectionInterval(0, 0);
			table.setColumnSelectionInterval(0, 0);
		}

		owner.refresh();

		table.clearSelection();
		owner.getResultPanel().scrollRectToVisible(new Rectangle( 0, 0));
		
		return nrows;
	}


}
