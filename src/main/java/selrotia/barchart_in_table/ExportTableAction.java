/*
 * Swing action that hands the chart panel's table to a TableExporter, which is set up with a new
 * TsProperties object each time it is triggered.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ts.tables.TableExporter;
import core.util.TsProperties;

class ExportTableAction extends AbstractAction {
	
	final ChartPanel theEnclosingInstance;

	ExportTableAction(ChartPanel t, String title) {
		super(title);
		theEnclosingInstance = t;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		TableExporter exporter = new TableExporter();
		exporter.setProperties(new TsProperties());
		exporter.export(theEnclosingInstance.table);
	}
}
