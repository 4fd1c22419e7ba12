/*
 * Swing action that opens the process files behind the selected rows of the chart panel's table
 * through the desktop manager, and does nothing when there is no desktop manager. Selected view
 * rows are mapped to model rows, their process paths are gathered once each in selection order,
 * and .eyt is appended where it is missing; for example, two rows with path a/b open a/b.eyt once.
 */
package selrotia.barchart_in_table;

import java.awt.event.ActionEvent;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;

import core.util.StringUtil;

import selrotia.SelroTiaProps;
import selrotia.ChooserHost;

class OpenProcessAction extends AbstractAction {
    
	final ChartPanel theEnclosingInstance;

	OpenProcessAction(ChartPanel t, String title) {
		super(title);
		theEnclosingInstance = t;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		System.out.println("Durchlaufzeit_Pane1.open_prozesse");
		ChooserHost dfd = SelroTiaProps.Instance().getDesktopManager();
		if (dfd == null)
			return;
		Set<String> paths = new LinkedHashSet<String>();
		int[] arr = theEnclosingInstance.table.getSelectedRows();
		final int nRows = arr == null ? 0 : arr.length;
		for (int i=0; i<nRows; i++) {				
			// view -> model
			int index = theEnclosingInstance.indexMapper.getRowView2Model(arr[i]);
			
			// fetch path from selected row index
			String path = theEnclosingInstance.rowData.processPaths.get(index);
			if (!paths.contains(path)) {
				paths.add(path);
			}
		}
		
		for (String path : paths) {
			if (!StringUtil.endsWith(path, ".eyt", true)) {
				path += ".eyt";
			}
			dfd.openDiagram(path, (Map) null);
		}		
	}
	
}
