/*
 * Fills the owner's result table with one row per search result, laid out by VarPowColumn. Besides
 * the inherited columns it has a leading category column, and its index is kept in varColumn.
 * initColumns must run first, because both loadRows and setHeaderTitle address cells through the
 * indices it sets. loadRows rebuilds the model's rows, fires a full change event, and resets
 * selection and scroll. setHeaderTitle then renames the category column's header.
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

class VarPowResultTable extends ResultTableAdapter {
	
	/**
	 * Model index of the category column, taken from VarPowColumn.VAR in initColumns.
	 */
	private int varColumn;
	
	int getVarColumn() {
		return varColumn;
	}

	@Override
	void initColumns() {
		varColumn = VarPowColumn.VAR.ordinal();
		nameColumn = VarPowColumn.NAME.ordinal();
		powColumn = VarPowColumn.POW.ordinal();
		typeColumn = VarPowColumn.TYPE.ordinal();
		pathColumn = VarPowColumn.PATH.ordinal();
		authorColumn = VarPowColumn.AUTHOR.ordinal();
		sizeColumn = VarPowColumn.SIZE.ordinal();
		super.timeColumn = VarPowColumn.TIME.ordinal();
		
		// Labels are collected in enum order, matching the ordinals above, so label i titles
		// column i.
		VarPowColumn col_values[] = VarPowColumn.values();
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
		
		// Each row holds the category, the ResultItem itself in the name cell, the section, and
		// the file size and date. Rows are pre-sized to the model's column count so indexed set()
		// calls work.
		for ( ResultItem pow : pows) {
			
			Vector vec = new Vector(ncols);
			vec.setSize(ncols);
			model_data.add(vec);
			
			vec.set(varColumn, pow.getCategory());
			vec.set(nameColumn, pow);
			vec.set(typeColumn, pow.getProcessName());
			vec.set(powColumn, pow.getSection());
			vec.set(pathColumn, pow.getParentPath());
			if ( authorColumn > -1) {
				vec.set(authorColumn, pow.getComment());
			}
			
			String fn = pow.getPath();
			File f = null;
			
			// A null or empty path leaves f null, and that null goes to both FileSize.fromFile and
			// getFileDate.
			if (fn != null && fn.length() > 0)
				f = new File(fn);
			
			FileSize fsize = FileSize.fromFile(f);
			vec.set(sizeColumn, fsize);
			
			Date fdate = File_Util.Instance().getFileDate(f, true);
			if ( fdate != null) {
				// A copy of the date is stored, so the model does not share the returned Date
				// instance.
				fdate = new Date(fdate.getTime());
			}
			
			vec.set(timeColumn, fdate);
		}
		
		// The data vector was edited directly, so a whole-table change event is needed before the
		// table shows the new rows.
		model.fireTableChanged(new TableModelEvent( model));

		JTable table = owner.getTable();
		int nrows = table.getRowCount();

		// The first cell is selected only when rows exist, since setRowSelectionInterval(0, 0)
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

	/**
	 * The title is set on the TableColumn, which changes only the header text; cell data and the
	 * model's column name stay as they are.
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
