/*
 * Header for the reference-count table whose tooltip shows either the column's header text or, for
 * a model column covered by ResultTableModelRefCounts.referenceLabels, that column's reference
 * label. The table is reached through the owner's pane, view and resultModel.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import ts.tables.table0.CellFormatter;

class PrimaryColumnHeader extends JTableHeader
{

	PrimaryColumnHeader(RefCountTable owner, TableColumnModel tcm)
	{
		super(tcm);
		this.owner = owner;
	}
	final RefCountTable owner;


	 @Override
	 public String getToolTipText(MouseEvent e)
	 {
		 /*
		   * Get column index
		   */

		 JTable table = owner.pane.view.resultModel.getTable();
		 int index = table.columnAtPoint(e.getPoint());

		 // columnAtPoint returns -1 when the mouse is past the last column, and a null tooltip
		 // shows nothing.
		 if (index<0)return null;

		 String ttText;

		 ttText = CellFormatter.getHeaderText(table, index);

		 // The view index is converted to the model index so that a moved column still gets its
		 // own label, e.g. model column 0 shown at view position 2 gets referenceLabels[0].
		 int modelIndex = table.convertColumnIndexToModel(index);
		 if (modelIndex < ResultTableModelRefCounts.referenceLabels.length)
		 {
			 ttText = ResultTableModelRefCounts.referenceLabels[modelIndex];
		 }

		 return ttText;
	 }
}
