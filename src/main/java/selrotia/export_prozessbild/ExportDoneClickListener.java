/*
 * Listens on the export-results list. A double or triple click opens the clicked result's file,
 * after resolving its stored path against the list's "DIR" client property.
 */
package selrotia.export_prozessbild;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JList;

import core.util.File_Util;
import core.util.FileCleanup;

class ExportDoneClickListener extends MouseAdapter {

	final ExportDialog panel;
	
	ExportDoneClickListener(ExportDialog panel) {
		this.panel = panel;
	}
	
	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
		JList jlist = (JList)mouseEvent.getSource();
		
		// Single clicks are ignored. Only click counts 2 and 3 open a file.
		if (mouseEvent.getClickCount() == 2 || mouseEvent.getClickCount() == 3) {
			int index = jlist.locationToIndex(mouseEvent.getPoint());
			ExportResult ir = (ExportResult)panel.resultItems.get(index);
			if (ir == null) {
				return;
			}
			
			System.out.println("SelroTia_Export_Util.showExportDoneDlg: "+ir);
			
			// Without a directory stored on the list, relative result paths cannot be resolved, so
			// nothing happens.
			String dir = (String) panel.resultList.getClientProperty("DIR");
			if (dir == null || dir.length() < 1) {
				return;
			}
			String path = ir.filePath;
			if (path == null || path.length() < 1) {
				return;
			}
			// Result paths are stored relative to the export directory by the exporter, so they
			// are joined with DIR here. Absolute paths are used as they are.
			if (! File_Util.Instance().isAbsolutePath(path)) {
				path = dir + File.separator + path;
			}
			// Paths that do not name an existing file are silently ignored.
			if (! File_Util.Instance().isFile(path)) {
				return;
			}

			File f = new File(path);
			FileCleanup.open(f);
		}
	}
}
