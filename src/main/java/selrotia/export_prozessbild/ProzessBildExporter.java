/*
 * Singleton that exports the selected desktop frame to an image or PDF. exportProzessBild
 * classifies the frame as a process/text, a process model or a process chain, and prefills the
 * options dialog. It then runs an ExportTask on a daemon thread while the progress dialog is
 * shown, and returns the flag the task sets. The task calls exportImage for single items and
 * exportAll for reference lists. exportAll removes duplicate paths, exports each one and shows the
 * results dialog. Every export passes through exportImage, which switches TSGuiUtil.PRINTMODE1 on
 * around doExportImage. That method builds the output path and writes either a PDF through
 * PdfExporter or an image through the graph or text document.
 */
package selrotia.export_prozessbild;

import java.awt.Component;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;

import ts.gui.TSGuiUtil;
import ts.gui.WindowRegistry;
import ts.gui.Messages;
import ts.gui.ipp.ProgressDialog;
import ts.gui.window.MessageBoxes;
import core.util.ArrayUtil;
import core.util.DateFormatUtil;
import core.util.File_Util;
import core.util.StringUtil;
import core.util.Triple;
import core.util.TextChecks;

import selrotia.ChooserHost;
import selrotia.ConfigEntry;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaSettings;
import selrotia.SelroTiaUtil;
import selrotia.diag.GraphFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.pdfutil.PdfConcatUtil;
import selrotia.pdfutil.PdfExporter;
import selrotia.texteditor.EditorDocument;
import selrotia.texteditor.TextEditorFrame;
import selrotia.turtle.ChainTableReader;
import selrotia.turtle.TurtleViewPane;
import selrotia.turtle.TurtleFrame;

/**
 * Export from GraphFrame/TextEditorFrame/TurtleFrame to image or pdf files
 */
public final class ProzessBildExporter {

	/**
	 * Created on the first export and reused. ExportTask reads the chosen path, format and
	 * checkboxes directly from it.
	 */
	ExportOptionsDialog optionsDlg;
	ProgressDialog progressDlg;
	/**
	 * One-element array so that this class, ExportTask and the reference-listing helpers share one
	 * flag. It is set when the progress dialog reports a cancel and is checked before each item in
	 * exportAll.
	 */
	boolean[] cancelled = new boolean[1];
	private String exportTitle = SelroTiaMsg.Instance().Get("&Datei.Prozessbild_exportieren");
	ExportDialog resultDlg = new ExportDialog(DialogAction.CLOSE);
	
	private static ProzessBildExporter instance = null;
	/**
	 * Lazily created on first call; every later call returns the same exporter.
	 */
	public static ProzessBildExporter getInstance() {
		if (instance == null) {
			instance = new ProzessBildExporter();
		}
		return instance;
	}

	private ProzessBildExporter() {
		// empty
	}

	
	public boolean exportProzessBild() {
		System.out.println("ExportProzessBild.exportProzessBild()");
		
		ChooserHost te = SelroTiaProps.Instance().getDesktopManager();
		// Returns false without a message when there is no desktop manager or the selected frame
		// is not a ConfigEntry.
		if (te == null) {
			return false;
		}
		
		ConfigEntry ce = null;
		JInternalFrame jframe = te.getSelectedFrame();
		if (jframe instanceof ConfigEntry) {
			ce = (ConfigEntry)jframe;
		}
		
		if (ce == null) {
			return false;
		}
		
		Component mainComponent = SelroTiaProps.Instance().getMainComponent();
		
		// The progress dialog is built once, with the export title plus "..." as its text, and
		// reused afterwards.
		if (progressDlg == null) {
			progressDlg = ProgressDialog.create(mainComponent);

			Map optMap = ProgressDialog.createOptions();
			optMap.put("TEXT", exportTitle + "...");
			
			progressDlg.setOptions(optMap);
			progressDlg.initContent();
			
			progressDlg.pack();
		}
		
		ArrayList<Object[]> exportItems = new ArrayList<Object[]>();
		// Counts whether the selected frame yields anything to export. Zero leads to the info
		// message below.
		int scount = 0;
		ExportScope exportScope = ExportScope.DEFAULT; 
		ExportKind exportKind = null; 
		
		int ptype = 0;
		
		if (ce instanceof TurtleFrame) {
			TurtleFrame tf = (TurtleFrame)ce;
			TurtleViewPane tv_pane = tf.getViewPane();
			ChainTableReader ctr = (tv_pane != null) ? tv_pane.getKetteView() : null;
			int rowCount = (ctr != null) ? ctr.getRowCount() : 0;
			
			// A chain with no rows returns false without the info message. For chains no item is
			// added here, because ExportTask collects the references itself.
			if (rowCount < 1) {
				return false;
			}
			scount++;
			exportKind = ExportKind.PK;
		} else if (ce instanceof GraphFrame) {
			GraphFrame gf = (GraphFrame)ce;
			GraphPane gp = gf.getGraphPane();
			Graph graph = gp != null ? gp.getGraph() : null;
			String path = gf.getFilePath();
			// The graph may be null here. ExportTask then loads it from the path.
			Object[] exportInfo = new Object[] { graph, path }; 			
			exportItems.add(exportInfo);
			exportKind = ExportKind.P_T;
			scount++;
			
			ptype = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
			// A detected graph type of 500 switches the export to the process-model kind.
			if (ptype == 500) {
				exportKind = ExportKind.PM;
			}
		} else if (ce instanceof TextEditorFrame) {
			TextEditorFrame tf = (TextEditorFrame)ce;
			EditorDocument et = tf.getDocument();
			// A text frame without a document adds nothing, so scount stays 0 and the info message
			// is shown.
			if (et != null) {	
				String path = tf.getFilePath();
				Object[] exportInfo = new Object[] { et, path }; 
				exportItems.add(exportInfo);
				exportKind = ExportKind.P_T;
				scount++;
			}
		}

		if (scount == 0) {
			String msg = SelroTiaMsg.Instance().Get("&info.Bitte_Prozessmodell/Prozesskette/Prozess/Text_waehlen");
			MessageBoxes.showInfo(mainComponent, msg);
			return false;
		}
		
		ce.getFilePath();
		
		// Created once with the default scope and registered with the window registry. Only the
		// export kind is updated on later calls.
		if (optionsDlg == null) {
			optionsDlg = new ExportOptionsDialog(exportScope);
			WindowRegistry.getInstance().register(optionsDlg);
		}
		
		this.optionsDlg.setExportKind(exportKind);

		
		int numToExport = exportItems.size();
		// The file name is prefilled only for a single item, which rules out chains. Graphs get a
		// ".P" name, or ".PM" when the type detected from the path is 500, and texts get ".T".
		if (numToExport == 1) {
			String filename = "";
			Object[] exportItem = exportItems.get(0);
			Object obj = exportItem[0];
			String path = (String)exportItem[1];
			
			if (obj instanceof Graph) {
				Graph graph = (Graph)obj;
				int gTypeVal = SelroTiaUtil.detectTypeFromPath(path);
				filename = SelroTiaUtil.Instance().buildFileName(".P", path);
				if (gTypeVal == 500) {
					filename = SelroTiaUtil.Instance().buildFileName(".PM", path); 
				}
			} else if (obj instanceof EditorDocument) {
				EditorDocument et = (EditorDocument)obj;
				filename = SelroTiaUtil.Instance().buildFileName(".T", path);
			}
			optionsDlg.pathPanel.fileNameField.setText(filename);
			this.optionsDlg.refresh();
		}
		
		// Returns true when the options dialog is not confirmed, and nothing is exported.
		if (! this.optionsDlg.showDialog(mainComponent)) {
			return true;
		}
		
		boolean[] done = new boolean[1];

		ExportTask exportTask = new ExportTask(this, mainComponent, done, 
			exportKind, exportItems, ce);

		Thread thread = new Thread(exportTask);
		thread.setName("create_prozess_image");
		// Daemon, so a running export does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		
		// progress dialog is shown while the export thread runs
		progressDlg.setVisible(true);
		progressDlg.setVisible(false);
		
		// The cancel state is copied into the shared flag after the dialog closes. ExportTask
		// clears it again at the start of its next run.
		if (progressDlg.isCancelled()) {
			cancelled[0] = true;
		}
		
		return done[0];

	}

	final boolean exportAll(List<Object[]> exportItems, 
		String toDirPath, String fmt, 
		boolean exportWithHeaders, int mode) {

		// Keyed by path, so duplicate paths are exported once, in first-seen order, using the last
		// item given for that path. Entries without a path are dropped. For example, paths a, b, a
		// give two exports and totalCount 2.
		LinkedHashMap<String, Object[]> hmap = new LinkedHashMap<String, Object[]>();
		for (int i = 0; i < exportItems.size(); i++) {
			Object[] item = exportItems.get(i);
			
			String sfilepath = (String)item[1];
			if (sfilepath == null || sfilepath.length() < 1) {
				continue;
			}
			hmap.put(sfilepath, item);
		}
		
		List<ExportResult> exportResults = new ArrayList<ExportResult>();
		
		int lcount = 0, numExported = 0; 
		int totalCount = hmap.size();
		
		Iterator<Object[]> it = hmap.values().iterator();
		// Cancelling stops before the next item. Exports already done are kept.
		while (it.hasNext() && ! this.cancelled[0]) {
			Object[] recod = it.next();
			Class objType = (Class)recod[0];
			String sfilepath = (String)recod[1];
					
			Object obj = null;
			String sfilename = null;

			// Items carry Class tokens, not objects. Graphs are reloaded from their path and named
			// ".P", or ".PM" for graph type 500. Texts are opened and named ".T".
			if (objType.isAssignableFrom(Graph.class)) {
				Graph graph = GraphExportUtil.Instance().importGraph(sfilepath, true);
				obj = graph;
				
				int ptype = SelroTiaUtil.detectGraphTypeFromGraph(graph, 0);
				sfilename = SelroTiaUtil.Instance().buildFileName(".P", sfilepath);
				if (ptype == 500) {
					sfilename = SelroTiaUtil.Instance().buildFileName(".PM", sfilepath);
				}
			} else if (objType.isAssignableFrom(EditorDocument.class)) {
				obj = EditorDocument.open(sfilepath);
				sfilename = SelroTiaUtil.Instance().buildFileName(".T", sfilepath);
			}
			
			
			// Items that fail to load are skipped. They still count toward totalCount, so the
			// method then returns false.
			if (obj == null) {
				continue;
			}
				
			// openExportedFile is false, so bulk exports open no files and show no per-file error
			// boxes; failures appear in the results dialog instead.
			ExportResult br = exportImage(
				sfilepath, toDirPath, sfilename, obj, fmt, 
				exportWithHeaders, false, mode);
			exportResults.add(br);
			if (br.success) {
				numExported++;
			}
			
		} 
		
		if (this.progressDlg != null) {
			progressDlg.setVisible(false);
		}
		
		// The results dialog is skipped after a cancel.
		if (! this.cancelled[0]) {
			String header = this.exportTitle;
			resultDlg.showResults(toDirPath, exportResults, header);
		}
		
		// True only when every distinct path was exported, and also for an empty list (0 == 0).
		return (totalCount == numExported);
		
	}


	public ExportResult exportImage(
		String sfilepath, String toDirPath, String targetFileName, 
		Object obj, String fmt, boolean exportWithHeader, 
		boolean openExportedFile, int mode) {
		
		// PRINTMODE1 is switched on only for the duration of the export and then set back to its
		// previous value.
		boolean oldMode = TSGuiUtil.PRINTMODE1;
		// Wechsel fuer exportieren
		TSGuiUtil.PRINTMODE1 = true;
		ExportResult er = doExportImage(sfilepath, toDirPath, targetFileName, 
			obj, fmt, exportWithHeader, openExportedFile, mode);
		TSGuiUtil.PRINTMODE1 = oldMode;
		
		return er;
	}


	private ExportResult doExportImage(
		String sfilepath, String toDirPath, String targetFileName, 
		Object obj, String fmt, boolean exportWithHeader,
		boolean openExportedFile, int mode) {

		System.out.println("ExportProzessBild.doExportImage2() "
			+sfilepath+", fmt="+fmt);		
		
		ExportResult er = new ExportResult();
		
		// The target name is joined to the directory with "/" and resolved by File_Util using
		// mode. Separators are converted only after the suffix is added.
		String csfilename = toDirPath+"/"+targetFileName;
		
		String foutFilepath = File_Util.Instance().resolveFilePath(csfilename, null, false, mode);

		// With no resolved path or no format, an ExportResult with default values is returned.
		if (foutFilepath != null && fmt != null) {
			String lfmt = fmt.toLowerCase();
			String suff = "."+lfmt;
			// Appends the lower-case format as a suffix unless the path already ends with it. For
			// example, "p01.P" with format "PNG" becomes "p01.P.png".
			if (! StringUtil.endsWith(foutFilepath, suff, true)) {		
				foutFilepath = foutFilepath + suff.toLowerCase();
			}
			foutFilepath = File_Util.Instance().convertFileSeparator(foutFilepath, true);
			
			if (obj instanceof Graph) {
				er.typeName = SelroTiaMsg.Instance().Get("&Prozess");
			} else if (obj instanceof EditorDocument) {
				er.typeName = SelroTiaMsg.Instance().Get("&Text");
			} 
			
			boolean result = false;
			
			String reporttitle = null;
			String hname = null;
			// The header info is fetched even without headers, because its second part feeds the
			// PDF subject. Its first part becomes the report title only when headers are
			// requested.
			Triple h_fname_savedon = SelroTiaUtil.getHeaderInfo(sfilepath, obj, false, null);
			if (exportWithHeader && h_fname_savedon != null) {
				hname = (String)h_fname_savedon.first;
				
				reporttitle = hname;
				// With the project option REPORT.DISPLAY.SIMPLENAME, the title is reduced to the
				// base name.
				boolean ftoo = SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS", "REPORT.DISPLAY.SIMPLENAME", false);
				if (ftoo) {
					reporttitle = File_Util.Instance().getBaseName2(hname);
				}
				
			}
			String errorMsg = null;
			
			if ("pdf".equals(lfmt)) {

				String docTitle = null;
				String docSubject = "";
				docTitle = SelroTiaUtil.Instance().getDocumentTitle(sfilepath, null);
				
				String docCreator = SelroTiaMsg.Instance().Get("&Datei.Prozessbild_exportieren");

				String rawfooter = "";
				
				if (h_fname_savedon != null) {
					rawfooter = (String)h_fname_savedon.second;
				}
				
				rawfooter = StringUtil.toString(rawfooter, true, "");
				// The PDF subject joins, in order, the saved-on footer, the configured footer and
				// a last-modified line, with StringUtil.LSEP between them.
				if (StringUtil.length(rawfooter, true, 0) > 0) {
					docSubject += rawfooter;
				}
				
				String footer = PdfConcatUtil.getFooterText();
				if (StringUtil.length(footer, true, 0) > 0) {
					docSubject += StringUtil.LSEP + footer;
				}
				
				// The last-modified line is added only when feature F is off and the source file
				// reports a positive modification time.
				if (! SelroTiaSettings.isFeatureF() && sfilepath != null) {
					long lmdate = File_Util.Instance().getLastModifiedMillis(sfilepath, true);
					if (lmdate > 0) {
						String label = Messages.getInstance().Get("&Last_Modified");
						DateFormat dfmt = DateFormat.getDateTimeInstance();
						String stxt = DateFormatUtil.format(dfmt, new Date(lmdate));
						docSubject += StringUtil.LSEP + label + ": "+stxt;
						
					}
				}
				
				PdfExporter pdfExporter = new PdfExporter();
				
				int rval = pdfExporter.exportJComponentToPdf(sfilepath, null, foutFilepath, 
					exportWithHeader, reporttitle, -1, 
					true, null, false, 
					docTitle, docCreator, docSubject);
				// A return value of 0 means success. Otherwise the exporter's last error is kept
				// for the error box.
				if (rval == 0) {
					result = true;
				} else {
					errorMsg  = pdfExporter.lastError;
				}
			} else {
				// Other formats go to the graph or text document's own exporter. Any other object
				// type leaves result false.
				if (obj instanceof Graph) {
					Graph graph = (Graph)obj;
					result = GraphExportUtil.Instance().exportGraphImage(graph, foutFilepath, lfmt, null, null, reporttitle, mode);
				} else if (obj instanceof EditorDocument) {
					EditorDocument et = (EditorDocument)obj;
					result = et.exportTo(foutFilepath, lfmt, reporttitle, mode);
				}
			}
			
			String outpath = foutFilepath;
			
			// The stored path is made relative to the export directory, which
			// ExportDoneClickListener later joins back with the list's "DIR" property.
			outpath = StringUtil.stripLeadingString(outpath, toDirPath, false);
			outpath = StringUtil.stripLeadingChar(outpath, File.separatorChar);
			
			er.filePath = outpath;
			er.success = result;
			
			// Only single exports pass true here. A failure shows the message, the quoted output
			// path and any PDF error, and a success opens the file.
			if (openExportedFile) {
				if (! result) {
					String errTxt = SelroTiaMsg.Instance().Get("&Prozessbild_konnte_nicht_exportiert_werden");
					String[] options = new String[] { errTxt, "'"+foutFilepath+"'" };
					if (errorMsg != null) {
						options = ArrayUtil.append(options, errorMsg);
					}
					Component mainComponent = SelroTiaProps.Instance().getMainComponent();
					MessageBoxes.showError(mainComponent, options);
				} else {
					TextChecks.open(foutFilepath);
				}
			}
		}

		return er;
	}

}
