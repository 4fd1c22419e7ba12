/*
 * Sets up the table of the process usage overview. On the first initialize only, it puts the icon
 * renderer on the usage column and the label renderer on the three count columns, taking their
 * indexes from the model. It then swaps in a SecondaryColumnHeader that reaches the table through
 * RefCountTablePk and this view's pane.
 */
package selrotia.searchresources;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import ts.tables.table0.HeaderMouseHandler;
import ts.tables.table0.tablecellrenderer0.IconBooleanRenderer;
import ts.tables.table0.tablecellrenderer0.LabelRenderer;

/**
 * Table of the process usage overview: the used column as an icon, the usage counts centred, the
 * header's tooltips telling what the count columns count.
 */
class ResultTable extends ResultTableView
{
	final IconBooleanRenderer usedRenderer;

	final LabelRenderer countRenderer;

	ResultTable(SearchProcessPanel pane, ResultTableModelRefCountsPk model, IconBooleanRenderer usedRenderer, LabelRenderer countRenderer)
	{
		super(pane, model);
		this.usedRenderer = usedRenderer;
		this.countRenderer = countRenderer;
	}

	@Override
	public void initialize()
	{
		// Read before super.initialize(), so the renderers and header are installed only on the
		// call where the table did not exist yet.
		boolean first = table == null;
		super.initialize();
		if (first)
		{
			// The cast holds because the constructor accepts only this model type as resultModel.
			ResultTableModelRefCountsPk counts = (ResultTableModelRefCountsPk)resultModel;
			TableColumnModel columns = table.getColumnModel();
			columns.getColumn(counts.anyRefColumn).setCellRenderer(usedRenderer);
			columns.getColumn(counts.numRefPmColumn).setCellRenderer(countRenderer);
			columns.getColumn(counts.numRefPkColumn).setCellRenderer(countRenderer);
			columns.getColumn(counts.numRefVpColumn).setCellRenderer(countRenderer);
			JTableHeader header = new SecondaryColumnHeader(new RefCountTablePk(resultPane), columns);
			header.addMouseListener(new HeaderMouseHandler(this, header, null));
			table.setTableHeader(header);
		}
	}
}
