/*
 * Header for the process-chain reference table whose tooltip shows the column's header text,
 * replaced by the entry in ResultTableModelRefCountsPk.referenceLabels for the first columns it
 * covers.
 */
package selrotia.searchresources;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import ts.tables.table0.CellFormatter;

class SecondaryColumnHeader extends JTableHeader
{

	SecondaryColumnHeader(RefCountTablePk owner, TableColumnModel tcm)
	{
		super(tcm);
		this.owner = owner;
	}
	final RefCountTablePk owner;


	 @Override
	 public String getToolTipText(MouseEvent e)
	 {
		 /*
		   * Get column index
		   */

		 JTable table = owner.pane.view.resultModel.getTable();
		 int index = table.columnAtPoint(e.getPoint());

		 // Outside any column there is no index and no tooltip.
		 if (index<0)return null;

		 String ttText;

		 ttText = CellFormatter.getHeaderText(table, index);

		 // The label is chosen by view position, not model index, so it follows where the column
		 // is displayed.
		 if (index < ResultTableModelRefCountsPk.referenceLabels.length)
		 {
			 ttText = ResultTableModelRefCountsPk.referenceLabels[index];
		 }

		 return ttText;
	 }
}
