/*
 * Runs one web export off the event thread. It shows the glass pane and sets
 * ImageMap_Util.IN_WEB_EXPORT, may first collect the start page's referenced files, and for the
 * FTP tab connects and logs in an FTPClient. It then calls panel.exportImageMap with that client,
 * or with null for a local export. Errors go to the export history, and the finally block
 * disconnects, clears the flag and hides the glass pane. collectReferencedFiles walks breadth
 * first from the start page through the .eyt files it reaches and groups them by their first
 * folder below the project.
 */
package selrotia.imagemap;

import it.sauronsoftware.ftp4j.FTPClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import ts.gui.SwingInvoker;
import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.Graph_Util;
import selrotia.diag.node.Node;
import selrotia.util.ProzessModell_Util;
import selrotia.xmlio.ProzessKetteIO;

/**
 * One web export on the export thread: into the local target folder, or for the FTP tab to the
 * server of the FTP settings, logged in with their user and password. The glass pane with the
 * stop button covers the dialog while it runs. In the single element mode the files to export
 * are first collected from the start page (referencedFiles).
 */
class ExportTask implements Runnable
{
	final WebExportPanel panel;
	final boolean isFtp;

	ExportTask(WebExportPanel panel, boolean isFtp)
	{
		this.panel = panel;
		this.isFtp = isFtp;
	}

	@Override
	public void run()
	{
		setGlassShown(true);
		ImageMap_Util.IN_WEB_EXPORT = true;
		FTPClient client = null;
		try
		{
			// Reset so that an earlier run's list is not reused; it stays null unless the single
			// element mode runs on the local tab.
			panel.referencedFiles = null;
			// Only the local tab has a start page field, so the FTP tab never collects referenced
			// files here.
			if (panel.pageExporter.checkMode == CheckMode.SINGLEELEMENTALLREFERENCES && panel.exportPane instanceof LocalExportPane)
				panel.referencedFiles = collectReferencedFiles(panel.projectDir, ((LocalExportPane) panel.exportPane).startPageField.getText().trim());
			if (isFtp)
			{
				TsProperties settings = panel.ftpPane.uploadSettings;
				String server = settings.getProperty("server", "");
				// A missing or unreadable port falls back to 21, the second argument of
				// convertTo_int.
				int port = NumberUtil.convertTo_int(settings.getProperty("port", "21"), 21);
				panel.logMessage("connect: " + server + ":" + port, LogLevel.MSG);
				client = new FTPClient();
				client.connect(server, port);
				client.login(settings.getProperty("user", ""), FtpUploadPanel.decryptPassword(settings.getProperty("pass", "")));
			}
			// client is null for the local tab.
			panel.exportImageMap(client);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			panel.logMessage("ERR: " + ex, LogLevel.ERR);
		}
		finally
		{
			// Nested try so that a failing disconnect cannot skip clearing the flag and hiding the
			// glass pane below.
			try
			{
				// client is null when the export was local or the client was never created; after
				// a failed connect it is set, and an error from disconnect is logged as WARN.
				if (client != null)
					client.disconnect(true);
			}
			catch (Exception ex)
			{
				panel.logMessage("WARN: disconnect: " + ex, LogLevel.WARN);
			}
			ImageMap_Util.IN_WEB_EXPORT = false;
			setGlassShown(false);
		}
	}

	private void setGlassShown(boolean shown)
	{
		// The glass pane is optional; the change is posted to the event thread because run works
		// on the export thread.
		if (panel.glassPane != null)
			SwingInvoker.invokeLater(() -> panel.glassPane.setGlassShown(shown));
	}

	/**
	 * The start page and the project files it refers to, directly or through the elements it
	 * refers to, by type folder; the files of the document folder under "DOKUMENT".
	 */
	static Map<String, List<File>> collectReferencedFiles(String projectDir, String startPage)
	{
		String docDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
		Map<String, List<File>> files = new HashMap<String, List<File>>();
		// seen makes each file count once, so elements that refer to each other in a cycle still
		// end the loop.
		Set<File> seen = new HashSet<File>();
		LinkedList<File> queue = new LinkedList<File>();
		// startPage is a project-relative path without extension, e.g. "PROZESSE/A" gives
		// projectDir/PROZESSE/A.eyt.
		queue.add(new File(projectDir, startPage + ".eyt"));
		while (!queue.isEmpty())
		{
			// Normalizing makes paths such as "X/../PROZESSE/A.eyt" equal to "PROZESSE/A.eyt" in
			// seen.
			File file = queue.removeFirst().getAbsoluteFile().toPath().normalize().toFile();
			// Project-relative path, e.g. projectDir /p and file /p/PROZESSE/A.eyt give
			// "PROZESSE/A.eyt"; a file outside the project keeps its absolute path.
			String rel = StringUtil.stripLeadingString(file.getPath().replace('\\', '/'), new File(projectDir).getAbsolutePath().replace('\\', '/') + "/", true);
			// Skips missing files, absolute paths (outside the project), files directly in the
			// project folder (no '/'), and files already seen; seen.add comes last, so only files
			// that pass the other tests are marked.
			if (!file.isFile() || rel.startsWith("/") || rel.indexOf('/') < 0 || !seen.add(file))
				continue;
			String section = rel.substring(0, rel.indexOf('/'));
			// Files of the configured document folder are grouped under "DOKUMENT", whatever that
			// folder is named.
			files.computeIfAbsent(section.equals(docDir) ? "DOKUMENT" : section, k -> new ArrayList<File>()).add(file);
			if (section.equals("PROZESSKETTEN"))
			{
				ProzessKetteIO chain = new ProzessKetteIO().importObj(file.getPath(), true, 0);
				for (String element : chain != null ? chain.getElementList() : new ArrayList<String>())
					queue.add(new File(projectDir, element + ".eyt"));
			}
			// Only process and process model files are read as graphs; files of other folders end
			// here.
			Graph graph = section.equals("PROZESSE") || section.equals("PROZESSMODELLE") ? GraphExportUtil.Instance().importGraph(file.getPath(), true) : null;
			if (graph == null)
				continue;
			List<RefPath> refs = new ArrayList<RefPath>(Graph_Util.getAllReferences(file.getPath(), graph, true, true, null));
			refs.addAll(Graph_Util.getAllVProzesse(graph, true, true, null));
			// References without a path are skipped.
			for (RefPath ref : refs)
				if (ref.path != null)
					queue.add(new File(ref.path));
			for (Node node : graph.getNodes())
			{
				Properties props = node.getNodeProps();
				int type = ProzessModell_Util.getReferenceType(props);
				// The node's reference type picks the folder of its link: 500 process models, 100
				// chains, 200 processes, 300 texts; any other type adds nothing.
				String link = type == 500 ? "PROZESSMODELLE/" + ProzessModell_Util.getProzessmodellLink(props)
					: type == 100 ? "PROZESSKETTEN/" + ProzessModell_Util.getProzessketteLink(props)
					: type == 200 ? "PROZESSE/" + ProzessModell_Util.getProzessLink(props)
					: type == 300 ? "TEXTE/" + ProzessModell_Util.getTextLink(props) : null;
				if (link != null)
					queue.add(new File(projectDir, link + ".eyt"));
			}
		}
		return files;
	}
}
