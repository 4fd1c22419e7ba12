/*
 * Builds the report of a process chain: one overview chapter listing the chain's rows, followed by
 * the PDF of each row's element, all merged into one output file. createReport writes the overview
 * into the first temp file. For each row, addElement runs ProzessModellSubReport, TextReport or
 * addPicture into its own temp file, which is added to parts. concatenate merges the list, and the
 * result is copied to the output path. Every element report receives the shared template
 * tmpDocument, so all parts share page size and margins. The stop flags end the row loop early and
 * make the result "interrupted".
 */
package selrotia.reportitext;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import core.util.File_Util;
import core.util.IOUtil;
import core.util.MapUtil;
import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.ThreadUtil;
import ts.pdf.PdfDocUtil;
import ts.pdf.PdfHelper;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.bildeditor.ImageEditorSession;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.texteditor.EditorDocument;
import selrotia.turtle.ChainTableReader;

/**
 * The chapter of a process chain in a report: the list of its elements (PKPANE, a loaded chain),
 * followed by the chapters of its processes (UseProzess), texts (UseText) and pictures (UseBild).
 */
public class ProzessketteSubReport extends ReportBase
{
	@Override
	public String createReport(Map args, boolean[] stop, int verbose)
	{
		// Set first because addElement passes verbosity on to the element reports and deletions.
		verbosity = verbose;
		String name = MapUtil.evalTo_String(args, "PROZESSKETTENAME", null);
		// The chain is required; each of its rows supplies TYPE and DIAG.
		ChainTableReader chain = (ChainTableReader) MapUtil.getValueOfType(args, "PKPANE", ChainTableReader.class, null);
		String filename = MapUtil.evalTo_String(args, "FILENAME", null);
		String dir = MapUtil.evalTo_String(args, "DIRECTORY", ".");
		if (name == null || chain == null || filename == null)
			return "invalid parameters";
		if (!isValidDirectory(dir))
			return "invalid directory";
		String outpath = resolveOutPath(dir, filename, ".pdf");
		tmpDocument = (Document) MapUtil.getValueOfType(args, "TMPDOC", Document.class, null);
		if (tmpDocument == null)
		{
			// A missing PAGESIZE gives null, which PageSizeFactory turns into portrait A4.
			tmpDocument = new Document(PageSizeFactory.getInstance().getPageSize(MapUtil.evalTo_String(args, "PAGESIZE", null)));
			PdfDocUtil.applyDefaults(tmpDocument);
		}
		// parts holds the overview file first, then each element's PDF in row order.
		List<String> parts = new ArrayList<>();
		String overview = File_Util.Instance().createTempPath("easyturtle/PK_", null, "pdf", true);
		parts.add(overview);
		Document doc = new Document();
		PdfHelper.copySettings(tmpDocument, doc);
		FileOutputStream fos = null;
		PdfWriter writer = null;
		String error = null;
		try
		{
			fos = new FileOutputStream(overview);
			writer = PdfWriter.getInstance(doc, fos);
			doc.open();
			int number = NumberUtil.convertTo_int(MapUtil.evalTo_String(args, "CHAPTERPREFIX", null), 0);
			Chapter chapter = new Chapter(new Paragraph(SelroTiaMsg.Instance().Get("&Prozesskette") + ": " + name,
					ReportFonts.chapterFont), number);
			chapter.setNumberDepth(number > 0 ? 1 : 0);
			// The loop checks the stop flags before each row, so a stop ends it early.
			for (int i = 0; i < chain.getRowCount() && !ThreadUtil.anyTrue(stop); i++)
			{
				Map row = chain.getRow(i);
				String type = MapUtil.evalTo_String(row, "TYPE", "");
				// The path is normalised to end in ".eyt", so a DIAG given with or without the
				// extension names the same file.
				String path = StringUtil.stripTrailingString(MapUtil.evalTo_String(row, "DIAG", ""), ".eyt", true) + ".eyt";
				// Any type other than P and T is labelled as a picture, although addElement builds
				// a part only for type B.
				String label = "P".equals(type) ? SelroTiaMsg.Instance().Get("&Prozess") + ": " + SelroTiaUtil.Instance().getProcessName(path, path)
						: "T".equals(type) ? SelroTiaMsg.Instance().Get("&Text") + ": " + SelroTiaUtil.Instance().getTextName(path, path)
						: SelroTiaMsg.Instance().Get("&Bild") + ": " + SelroTiaUtil.Instance().getImageName(path, path);
				// Entries are numbered from 1, so row 0 is listed as "1. ".
				chapter.add(new Paragraph((i + 1) + ". " + label, ReportFonts.textFont));
				// A failed or unwanted element still keeps its line in the list; it just adds no
				// part.
				String part = addElement(type, path, args, stop);
				if (part != null)
					parts.add(part);
			}
			doc.add(chapter);
		}
		catch (Exception e)
		{
			error = "create process chain report: " + e;
			System.out.println("ERR: ProzessketteSubReport: " + name + ": " + e);
		}
		finally
		{
			PdfHelper.closeDocument(doc);
			PdfHelper.closeWriter(writer);
			IOUtil.Instance().close(fos);
		}
		// A stop turns an otherwise successful run into "interrupted", and then nothing is merged
		// or copied.
		if (error == null && ThreadUtil.anyTrue(stop))
			error = "interrupted";
		// On success concatenate leaves only the merged file in parts. With the overview as the
		// only part, the list stays as it is, so parts.get(0) is in either case the file to copy.
		if (error == null && !concatenate(parts))
			error = "concatenation failed";
		if (error == null && !IOUtil.Instance().copyFile(parts.get(0), outpath, verbose))
			error = "copy failed: " + outpath;
		// Deletes whatever parts holds: the merged file, or the unmerged temp files after an
		// error.
		File_Util.Instance().deleteFiles(parts, false, verbose);
		return error != null ? error : "SUCCESS=T;OUTPATH=" + outpath;
	}

	/**
	 * The chapter of a process (type P), text (T) or picture (B) element in a temp PDF; null for
	 * other types, when not wanted or on failure.
	 */
	private String addElement(String type, String path, Map args, boolean[] stop)
	{
		// A copy, so the changes below never reach the caller's map. With CHAPTERPREFIX gone the
		// element chapters are unnumbered, and SINGLEDOC false keeps the parts unwatermarked.
		Map map = new HashMap();
		MapUtil.putAll(map, args);
		map.remove("DIRECTORY");
		map.remove("FRONT");
		map.remove("CHAPTERPREFIX");
		map.put("SINGLEDOC", false);
		map.put("TMPDOC", tmpDocument);
		map.put("PATH", path);
		// The temp path is absolute, so resolveOutPath in the element report uses it as it stands.
		map.put("FILENAME", File_Util.Instance().createTempPath("easyturtle/PK_E_", null, "pdf", true));
		String result = null;
		if ("P".equals(type) && MapUtil.evalTo_boolean(args, "UseProzess", true))
		{
			Graph graph = GraphExportUtil.Instance().importGraph(path, true);
			map.put("GRAPH", graph);
			map.put("PROZESSNAME", SelroTiaUtil.Instance().getProcessName(path, path));
			map.put("ISPROZESSMODELL", false);
			// No report is built when the process graph cannot be imported, and the null result
			// counts as a failure below.
			result = graph != null ? new ProzessModellSubReport().createReport(map, stop, verbosity) : null;
		}
		else if ("T".equals(type) && MapUtil.evalTo_boolean(args, "UseText", true))
		{
			map.put("TEXT_MGR", EditorDocument.open(path));
			map.put("TEXTNAME", SelroTiaUtil.Instance().getTextName(path, path));
			result = new TextReport().createReport(map, stop, verbosity);
		}
		else if ("B".equals(type) && MapUtil.evalTo_boolean(args, "UseBild", true))
		{
			result = addPicture(path, (String) map.get("FILENAME"), MapUtil.evalTo_boolean(args, "UseProzessKetteBildExtraTitle", false));
		}
		// Unless the result carries SUCCESS=T, the element's temp file is deleted and the element
		// is left out of the merge.
		Map retMap = StringUtil.convertMapStringToMap(result);
		if (MapUtil.evalTo_boolean(retMap, "SUCCESS", false))
			return MapUtil.evalTo_String(retMap, "OUTPATH", null);
		File_Util.Instance().deleteFile(map.get("FILENAME"), verbosity);
		return null;
	}

	/**
	 * The picture of a picture element in the PDF outpath, fitted into the page, under its name when
	 * withTitle is set.
	 */
	private String addPicture(String path, String outpath, boolean withTitle)
	{
		// The picture is loaded through an image editor session given the path as INI.PATH.
		ImageEditorSession session = new ImageEditorSession();
		Map ini = new HashMap();
		ini.put("INI.PATH", path);
		if (!session.load(ini, false))
			return "cannot read picture: " + path;
		Document doc = new Document();
		PdfHelper.copySettings(tmpDocument, doc);
		FileOutputStream fos = null;
		PdfWriter writer = null;
		try
		{
			fos = new FileOutputStream(outpath);
			writer = PdfWriter.getInstance(doc, fos);
			doc.open();
			Image img = Image.getInstance(session.getImageIcon().getImage(), null);
			Rectangle page = doc.getPageSize();
			float w = page.getWidth() - doc.leftMargin() - doc.rightMargin();
			float h = page.getHeight() - doc.topMargin() - doc.bottomMargin() - 60;
			// The picture is only shrunk, keeping its aspect ratio, and only when it exceeds the
			// free area; it is never enlarged.
			if (img.getWidth() > w || img.getHeight() > h)
				img.scaleToFit(w, h);
			img.setAlignment(Image.MIDDLE);
			// With a title, the picture sits in an unnumbered chapter named after the picture.
			if (withTitle)
			{
				Chapter chapter = new Chapter(new Paragraph(SelroTiaMsg.Instance().Get("&Bild") + ": "
						+ SelroTiaUtil.Instance().getImageName(path, path), ReportFonts.chapterFont), 0);
				chapter.setNumberDepth(0);
				chapter.add(img);
				doc.add(chapter);
			}
			else
				doc.add(img);
			// The finally block still closes the document and stream before the caller reads
			// outpath.
			return "SUCCESS=T;OUTPATH=" + outpath;
		}
		catch (Exception e)
		{
			// The error text has no SUCCESS=T, so addElement deletes the file and leaves the
			// element out.
			return "create picture: " + e;
		}
		finally
		{
			PdfHelper.closeDocument(doc);
			PdfHelper.closeWriter(writer);
			IOUtil.Instance().close(fos);
		}
	}
}
