/*
 * Opens a shared export file chooser when the export button is pressed and writes a typed path,
 * built from the chosen file, into the pane's path field.
 */
package selrotia.project_export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import selrotia.SelroTiaUtil;
import selrotia.diag.graphedit.ExportFileChooser;

class ProjectExportButtonListener implements ActionListener {

	final ProjectExportPane pane;

	ProjectExportButtonListener(ProjectExportPane pane) {
		this.pane = pane;
	}
	
	@Override
	@SuppressWarnings("synthetic-access")
	public void actionPerformed(ActionEvent e) {
		System.out.println("Project_Export_Pane.createMainPane_EXP_PANE_0");
		// run fileChooser
		if (pane.fileChooser == null) {
			pane.fileChooser = new ExportFileChooser("project-export");
			pane.fileChooser.setOptions(true, true, true, true, true);
		}
		int result = pane.fileChooser.showDialog(pane, null);
		// Result 0 means a file was chosen. The field gets the type prefix followed by the path
		// base, and ExportTask later appends .eyt to it.
		if (result == 0) {
			File d = pane.fileChooser.selectedFile;
			if (d != null) {
				String path = d.getPath();
				int type = SelroTiaUtil.detectTypeFromPath(path);
				String base = SelroTiaUtil.getPathBase(path, type, true, "");
				String typeStr = SelroTiaUtil.convertTypeToTypeStr(type, "");
				String in = SelroTiaUtil.getTypePrefix(typeStr, "");
				String out = in + base;
				pane.pathField.setText(out);
			}
		} 
		
	}

}
