/*
 * Runs one export on a background thread started by ProzessBildExporter.exportProzessBild. It
 * reads the target directory, file name, format and checkboxes from the owner's options dialog. It
 * refuses to export into the log/ini directory. Then it exports according to kind: a single
 * process or text, a process model alone or with everything it references, or every process and
 * text referenced by a process chain. The outcome goes into resultFlag[0], and the owner's
 * progress dialog is hidden at the end.
 */
package selrotia.export_prozessbild;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import ts.gui.window.MessageBoxes;
import core.util.File_Util;
import core.util.StringUtil;
import core.util.ThreadUtil;

import selrotia.ET_Dir;
import selrotia.ConfigEntry;
import selrotia.RefPath;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.texteditor.EditorDocument;
import selrotia.turtle.TurtleFrame;
import selrotia.util.ProcessChainRefs;
import selrotia.util.ProzessModell_Util;

class ExportTask implements Runnable {
	final ProzessBildExporter owner;
	
	final Component parentComponent;
	/**
	 * One-element array shared with exportProzessBild, which returns its value after the progress
	 * dialog closes. If no branch below matches, nothing is written and the value stays false.
	 */
	final boolean[] resultFlag;
	final ExportKind kind;
	/**
	 * Each entry is an Object[] pair {object or Class, path}. The with-references model branch and
	 * the chain branch fill this list with Class tokens, which exportAll loads by path.
	 */
	final ArrayList items;
	final ConfigEntry frame;
	
	ExportTask(ProzessBildExporter owner, Component parentComponent, boolean[] resultFlag, 
		ExportKind kind, ArrayList exportItems, ConfigEntry frame) {

		this.owner = owner;
		
		this.parentComponent = parentComponent;
		this.resultFlag = resultFlag;
		this.kind = kind;
		this.items = exportItems;
		this.frame = frame;
	}
	
	@Override
	public void run() {
		// Clears the cancel flag shared with the owner's exportAll and with the reference-listing
		// calls, so an earlier cancel does not stop this run.
		this.owner.cancelled[0] = false;
		
		String dirPath = owner.optionsDlg.pathPanel.dirField.getText();
		String frameFileName = owner.optionsDlg.pathPanel.fileNameField.getText();
		
		String selectedExportFmt = StringUtil.toString(owner.optionsDlg.formatBox.getSelectedItem(), true, "");
		boolean exportWithHeaders = owner.optionsDlg.headersCheckBox.isSelected();
		boolean exportRefPaths = owner.optionsDlg.refPathsCheckBox.isSelected();
		
		// The target directory is compared in canonical form, so differently written paths to the
		// log/ini directory are still caught.
		String canonicalPath = File_Util.Instance().getCanonicalPath(dirPath, true, 1);
		
		String logIniDir = ET_Dir.Instance().getLogIniDir(true);
		if (StringUtil.equals(canonicalPath, logIniDir, true)) {
			MessageBoxes.showWarning(this.parentComponent, logIniDir);
			this.resultFlag[0] = false;
			return;
		}

		// Short pause before exporting; an identical pause follows before the progress dialog is
		// hidden.
		ThreadUtil.sleepQuietly(195L);

		// P- oder T-Datei
		if (this.kind == ExportKind.P_T && items.size() == 1) {
			Object[] exportItem = (Object[])items.get(0);
			
			Object obj = exportItem[0];
			String exportPath = (String)exportItem[1];
			
			// A null object comes from a graph frame without a loaded graph. It is handled like a
			// graph and loaded from its path.
			if (obj instanceof Graph || obj == null) {
				Graph g = (Graph)obj;
				if (g == null) {
					g = GraphExportUtil.Instance().importGraph(exportPath, true);
				}
						
				// Passing true for openExportedFile means a success opens the file and a failure
				// shows an error box.
				ExportResult er = owner.exportImage(
					exportPath, dirPath, frameFileName, g, 	
					selectedExportFmt, exportWithHeaders, 
					true, 1);
					
				this.resultFlag[0] = er.success;
			} else if (obj instanceof EditorDocument) {
				EditorDocument tDoc = (EditorDocument)obj;
				
				ExportResult er = owner.exportImage(
					exportPath, dirPath, frameFileName, tDoc, 
					selectedExportFmt, exportWithHeaders, 
					true, 1);
					
				this.resultFlag[0] = er.success;
			}
			
		}
		
		// P-Modell mit/ohne Refpaths
		if (this.kind == ExportKind.PM && items.size() == 1) {
			// Without reference paths, a process model is exported exactly like a single process.
			if (! exportRefPaths) {
				
				Object[] exportItem = (Object[])items.get(0);
				Graph g = (Graph)exportItem[0];
				String exportPath = (String)exportItem[1];
				
				if (g == null) {
					g = GraphExportUtil.Instance().importGraph(exportPath, true);
				}
				
				ExportResult er = owner.exportImage(
					exportPath, dirPath, frameFileName, g, 
					selectedExportFmt, exportWithHeaders, 
					true, 1);
					
				this.resultFlag[0] = er.success;
				
			} else {
				Object[] exportItem = (Object[])items.get(0);
				// The list is cleared and rebuilt only from the references found, as Class tokens
				// plus paths. exportAll then loads each one itself.
				items.clear();				
				Graph pg = (Graph)exportItem[0];
				String exportPath = (String)exportItem[1];

				GraphPath gp = new GraphPath();
				gp.path = exportPath;
				gp.graph = pg;
			
				// The shared cancel flag is passed so that listing can observe a cancel from the
				// progress dialog.
				List<RefPath> refPaths = ProzessModell_Util.listGraphRefs(gp, true, true, true, -1, true, true, owner.cancelled);
				int numRefPaths = (refPaths != null) ? refPaths.size() : 0;
				
				int i;
				for (i = 0; i < numRefPaths; i++) {
					RefPath refPath = refPaths.get(i);
					Class<?> cls = Graph.class;
					Object[] item = new Object[] { cls, refPath.path };
					items.add(item);
				}
				
				// Referenced texts are appended after the graphs, so exportAll processes graphs
				// first.
				List<RefPath> tRefPaths = ProzessModell_Util.listTextRefs(pg, true, true, (Object)owner.cancelled);
				int numTRefPaths = (tRefPaths != null) ? tRefPaths.size() : 0;
				for (i = 0; i < numTRefPaths; i++) {
					RefPath refPath = tRefPaths.get(i);
					Class<?> cls = EditorDocument.class;
					Object[] item = new Object[] { cls, refPath.path };
					items.add(item);
				}
				
				boolean allResult = owner.exportAll(items, dirPath, selectedExportFmt, exportWithHeaders, 1);
				this.resultFlag[0] = allResult;
				
			}
		}
		// Prozesskette
		else if (this.kind == ExportKind.PK) {
			if (frame instanceof TurtleFrame) {
				TurtleFrame tf = (TurtleFrame)this.frame;
				String exportPath = tf.getFilePath();
				
				List<RefPath> refPaths = ProcessChainRefs.listPTypeRefs(exportPath, false, true, owner.cancelled);

				int numRefPaths = (refPaths != null) ? refPaths.size() : 0;
				
				int i;
				for (i = 0; i < numRefPaths; i++) {
					RefPath refPath = refPaths.get(i);
					Class<?> cls = Graph.class;
					Object[] item = new Object[] { cls, refPath.path };
					items.add(item);
				}
				
				List<RefPath> tRefPaths = ProcessChainRefs.listTTypeRefs(exportPath, false, true, owner.cancelled);
				int numTRefPaths = (tRefPaths != null) ? tRefPaths.size() : 0;
				for (i = 0; i < numTRefPaths; i++) {
					RefPath refPath = tRefPaths.get(i);
					Class<?> cls = EditorDocument.class;
					Object[] item = new Object[] { cls, refPath.path };
					items.add(item);
				}
			}
			
			// exportAll shows its own results dialog unless cancelled, and returns true only when
			// every distinct path was exported.
			boolean allResult = owner.exportAll(items, dirPath, selectedExportFmt, 
				exportWithHeaders, 1);
			this.resultFlag[0] = allResult;
			
		}
		
		// vor setVisible(false);
		ThreadUtil.sleepQuietly(195L);

		// Hides the progress dialog that exportProzessBild showed after starting this task.
		owner.progressDlg.setVisible(false);
	}
}
