/*
 * Fills the owner's result table with one row per search result, laid out by the ColumnKind enum.
 * initColumns maps the name, type, path, size and time index fields to ordinals and builds the
 * header labels in enum order, so it must run before loadRows. loadRows rebuilds the model's rows,
 * fires a full change event, and then leaves the table unselected and scrolled to the top.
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

class BasicResultTable extends ResultTableAdapter {
	@Override
	void initColumns() {
		nameColumn = ColumnKind.NAME.ordinal();
		typeColumn = ColumnKind.TYPE.ordinal();
		pathColumn = ColumnKind.PATH.ordinal();
		sizeColumn = ColumnKind.SIZE.ordinal();
		super.timeColumn = ColumnKind.TIME.ordinal();

		// Labels follow enum order, matching the ordinals assigned above, so label i names column
		// i.
		ColumnKind col_values[] = ColumnKind.values();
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
		
		// Rows are pre-sized to the model's column count, and a cell that is never set stays null.
		// The ResultItem itself is stored in the name column.
		for ( ResultItem pow : pows) {
			
			Vector vec = new Vector(ncols);
			vec.setSize(ncols);
			model_data.add(vec);
			
			vec.set(nameColumn, pow);
			vec.set(typeColumn, pow.getProcessName());
			vec.set(pathColumn, pow.getParentPath());
			// authorColumn is not assigned in initColumns, so a comment cell is written only when
			// the inherited value is zero or more.
			if ( authorColumn > -1) {
				vec.set(authorColumn, pow.getComment());
			}
			
			String fn = pow.getPath();
			File f = null;
			
			// An empty or null path leaves f null, and that null is passed to both the size and
			// the date lookups.
			if (fn != null && fn.length() > 0)
				f = new File(fn);
			
			FileSize fsize = FileSize.fromFile(f);
			vec.set(sizeColumn, fsize);
			
			Date fdate = File_Util.Instance().getFileDate(f, true);
			if ( fdate != null) {
				fdate = new Date(fdate.getTime());
			}
			
			vec.set(timeColumn, fdate);
		}
		
		// The data vector was changed behind the model's back, so this event makes the table
		// reread all rows.
		model.fireTableChanged(new TableModelEvent( model));

		JTable table = owner.getTable();
		int nrows = table.getRowCount();

		// Selecting cell (0, 0) is guarded because that call throws when the table has no rows.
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
