/*
 * Builds the chapter of one process or process model as a PDF and returns
 * "SUCCESS=T;OUTPATH=<path>" or an error text. createReport reads the arguments, writes the
 * chapter into a temp PDF laid out like the template document, watermarks it when needed and
 * copies it to the output path. The chapter's content comes from addDetails, addImage and addSteps
 * in that order, each switched on by its own flag. paragraph gives the shared font and spacing,
 * plus the left indentation kept in the inherited field indentationLeft, which createReport sets
 * before any of these run. The template comes from TMPDOC when a caller such as the process chain
 * report passes one; otherwise it is built from PAGESIZE.
 */
package selrotia.reportitext;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import core.util.File_Util;
import core.util.IOUtil;
import core.util.MapUtil;
import core.util.NumberUtil;
import core.util.StringUtil;
import ts.pdf.PdfDocUtil;
import ts.pdf.PdfHelper;

import selrotia.CategoryMessages;
import selrotia.ProcessOwnerResolver;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.pdfutil.PdfExporter;
import selrotia.pxitext.GraphTextCollector;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.statcfg.SelroTia_StatCfg;

/**
 * The chapter of a process (or process model, ISPROZESSMODELL) in a report: description, owner and
 * category entries (UseProzessDetail), the picture of the graph (UseProzessImage, for a model
 * UseProzessModellImage) and the steps (UseProzessSchritt) with their long texts
 * (UseProzessSchrittDetail). A single document (SINGLEDOC) of an unlicensed version gets the
 * watermark.
 */
public class ProzessModellSubReport extends ReportBase
{
	public String run(Map args, boolean[] stop, int verbose)
	{
		return createReport(args, stop, verbose);
	}

	@Override
	public String createReport(Map args, boolean[] stop, int verbose)
	{
		// Set first because addImage passes verbosity on when it deletes its temp file.
		verbosity = verbose;
		// Read by paragraph and addSteps; a missing or non-numeric value gives 0.
		indentationLeft = NumberUtil.convertTo_int(MapUtil.getValue(args, "INDENTATION.LEFT", null), 0);
		Graph graph = (Graph) MapUtil.evalTo_Object(args, "GRAPH", Graph.class, null);
		String path = MapUtil.evalTo_String(args, "PATH", null);
		String name = MapUtil.evalTo_String(args, "PROZESSNAME", null);
		String filename = MapUtil.evalTo_String(args, "FILENAME", null);
		String dir = MapUtil.evalTo_String(args, "DIRECTORY", ".");
		boolean model = MapUtil.evalTo_boolean(args, "ISPROZESSMODELL", false);
		boolean turtle = MapUtil.evalTo_boolean(args, "ISTURTLEEXPORT", false);
		// The key depends on ISPROZESSMODELL: a model reads UseProzessModellImage, a process reads
		// UseProzessImage, and both default to true.
		boolean useImage = MapUtil.evalTo_boolean(args, model ? "UseProzessModellImage" : "UseProzessImage", true);
		boolean useDetail = MapUtil.evalTo_boolean(args, "UseProzessDetail", true);
		boolean useSteps = MapUtil.evalTo_boolean(args, "UseProzessSchritt", true);
		boolean useStepDetail = MapUtil.evalTo_boolean(args, "UseProzessSchrittDetail", true);
		// Only used when no TMPDOC template is passed in. For a turtle export "A4" becomes
		// "A4rot", which PageSizeFactory turns into landscape A4, while "A3rot" stays as it is.
		String pageSize = MapUtil.evalTo_String(args, "PAGESIZE", "A4");
		// a turtle export's pages are landscape
		if (turtle && !pageSize.endsWith("rot"))
			pageSize += "rot";
		// These four are required, and nothing is written when one is missing.
		if (graph == null || path == null || name == null || filename == null)
			return "invalid parameters";
		if (!isValidDirectory(dir))
			return "invalid directory";
		// A relative filename is put in dir and gets ".pdf" added, e.g. dir "out" and filename
		// "p1" give the absolute form of "out/p1.pdf".
		String outpath = resolveOutPath(dir, filename, ".pdf");
		// Reusing the caller's template keeps page size and margins equal across all parts of a
		// larger report; only a new template gets PdfDocUtil's defaults.
		tmpDocument = (Document) MapUtil.getValueOfType(args, "TMPDOC", Document.class, null);
		if (tmpDocument == null)
		{
			tmpDocument = new Document(PageSizeFactory.getInstance().getPageSize(pageSize));
			PdfDocUtil.applyDefaults(tmpDocument);
		}
		// Everything is written to a temp file first, so the output path is touched only by the
		// final copy after all steps have succeeded.
		String tmppath = File_Util.Instance().createTempPath("easyturtle/P_", null, "pdf", true);
		Document doc = new Document();
		PdfHelper.copySettings(tmpDocument, doc);
		FileOutputStream fos = null;
		PdfWriter writer = null;
		String error = null;
		try
		{
			fos = new FileOutputStream(tmppath);
			writer = PdfWriter.getInstance(doc, fos);
			// The writer must be attached before open, so the content goes to fos.
			doc.open();
			// the turtle export hands in the full caption
			String title = turtle ? name : SelroTiaMsg.Instance().Get(model ? "&Prozessmodell" : "&Prozess") + ": " + name;
			// Example: CHAPTERPREFIX "3" gives chapter number 3 with number depth 1, so the number
			// is shown. A missing or non-numeric prefix gives 0 and depth 0, so no number is
			// shown.
			int number = NumberUtil.convertTo_int(MapUtil.evalTo_String(args, "CHAPTERPREFIX", null), 0);
			Chapter chapter = new Chapter(new Paragraph(title, ReportFonts.chapterFont), number);
			chapter.setNumberDepth(number > 0 ? 1 : 0);
			Properties props = graph.getGraphProps();
			if (useDetail)
				addDetails(chapter, props, path, graph);
			if (useImage)
				addImage(chapter, doc, writer, path, graph, args);
			if (useSteps)
				addSteps(chapter, graph, useStepDetail);
			// The chapter goes into the document only after all its content is collected; an
			// exception in addImage skips this and ends in the catch.
			doc.add(chapter);
		}
		catch (Exception e)
		{
			// Any failure, including a failed image export, becomes the returned error text.
			error = "create process report: " + e;
			System.out.println("ERR: ProzessModellSubReport: " + path + ": " + e);
		}
		finally
		{
			// Runs on success and on failure, closing the document before its writer and its
			// stream.
			PdfHelper.closeDocument(doc);
			PdfHelper.closeWriter(writer);
			IOUtil.Instance().close(fos);
		}
		// The watermark applies only to a successful single document in an unlicensed version. The
		// process chain report passes SINGLEDOC false, so its parts are not marked here.
		if (error == null && MapUtil.evalTo_boolean(args, "SINGLEDOC", false) && !isLicensed())
		{
			String marked = File_Util.Instance().createTempPath("easyturtle/P_WM_", null, "pdf", true);
			// On failure the error is set, but tmppath still switches to marked, so the final
			// delete removes that file and the unmarked one is already gone.
			if (!Watermark.apply(tmppath, marked, verbose))
				error = "wm failed";
			File_Util.Instance().deleteFile(tmppath, verbose);
			tmppath = marked;
		}
		// The copy happens only when no step before it has failed.
		if (error == null && !IOUtil.Instance().copyFile(tmppath, outpath, verbose))
			error = "copy failed: " + outpath;
		// The temp file is deleted in every case, after the copy or after an error.
		File_Util.Instance().deleteFile(tmppath, verbose);
		return error != null ? error : "SUCCESS=T;OUTPATH=" + outpath;
	}

	/**
	 * False for an unlicensed version and with PREVER set: its PDFs get the watermark.
	 */
	static boolean isLicensed()
	{
		// True only when the version is licensed and PREVER is not set.
		return SelroTiaUtil.Instance().isLicensedVersion()
				&& !SelroTia_StatCfg.Instance().getBoolValue(SelroTia_StatCfg.PREVER, false);
	}

	private void addDetails(Chapter chapter, Properties props, String path, Graph graph)
	{
		// The RTF description in GRAPH.TEXT is turned into plain text, and an empty result adds no
		// paragraph.
		String desc = RTF_Util.Instance().getTextAs(props.getProperty("GRAPH.TEXT", ""), true, true, null);
		if (StringUtil.length(desc, true, 0) > 0)
			chapter.add(paragraph(desc));
		// The column widths are relative 1:3, so labels take a quarter of the full width and
		// values take three quarters.
		PdfPTable table = new PdfPTable(new float[] { 1, 3 });
		table.setWidthPercentage(100);
		table.setSpacingBefore(6);
		// The owner row is added only when the resolved owner text is not empty.
		String owner = ProcessOwnerResolver.resolve(props, path, true, "").format(false, true);
		if (StringUtil.length(owner, true, 0) > 0)
			addRow(table, "GRAPH.PROZESSOWNER", owner);
		// The TreeMap sorts the categories by key, so rows come in key order whatever order the
		// collector returns. Each key K becomes "GRAPH.K", and its texts are joined by newlines
		// into one cell.
		Map<String, java.util.List<String>> texts = new TreeMap<>(new GraphTextCollector().collect(graph, "TXT"));
		for (Map.Entry<String, java.util.List<String>> e : texts.entrySet())
			addRow(table, "GRAPH." + e.getKey(), String.join("\n", e.getValue()));
		// A table without rows, meaning no owner and no category texts, is left out.
		if (table.size() > 0)
			chapter.add(table);
	}

	private static void addRow(PdfPTable table, String category, String value)
	{
		// The label is looked up with ".TXT" appended, e.g. "GRAPH.PROZESSOWNER" is looked up as
		// "GRAPH.PROZESSOWNER.TXT".
		table.addCell(new Paragraph(CategoryMessages.getInstance().Get(category + ".TXT"), ReportFonts.textFont));
		table.addCell(new Paragraph(value, ReportFonts.textFont));
	}

	/**
	 * Draws the graph into a PDF page and adds that page as a picture, fitted into the page
	 * (PROZESS.ProzessImage.UseScaleLimit1zu1: never enlarged) and centred
	 * (PROZESS.ProzessImage.UseHorizontalCenter, ...UseVerticalCenter).
	 */
	private void addImage(Chapter chapter, Document doc, PdfWriter writer, String path, Graph graph, Map args)
			throws Exception
	{
		// This temp file receives the exported graph PDF, whose first page becomes the picture.
		String blob = File_Util.Instance().createTempPath("easyturtle/P_IMG_", null, "pdf", true);
		try
		{
			// A non-zero result means the export failed, and the exception lets createReport
			// report it.
			if (new PdfExporter().exportJComponentToPdf(path, graph, blob, false, null, -1, false, null, false, null,
					null, null) != 0)
				throw new Exception("export of the process image failed: " + path);
			// read into memory: the page is copied when the document is written, after blob is gone
			Image img = Image.getInstance(writer.getImportedPage(new PdfReader(Files.readAllBytes(Paths.get(blob))), 1));
			// The free area is the page minus its margins, with 60 more points kept off the
			// height. Example: A4 (595 x 842) with 36-point margins gives w = 523 and h = 710.
			Rectangle page = doc.getPageSize();
			float w = page.getWidth() - doc.leftMargin() - doc.rightMargin();
			float h = page.getHeight() - doc.topMargin() - doc.bottomMargin() - 60;
			// With UseScaleLimit1zu1 off, the picture is always fitted, so a small one is
			// enlarged. With it on, the picture is only shrunk, and only when one side is too
			// large. scaleToFit keeps the aspect ratio.
			if (!MapUtil.evalTo_boolean(args, "PROZESS.ProzessImage.UseScaleLimit1zu1", true)
					|| img.getWidth() > w || img.getHeight() > h)
				img.scaleToFit(w, h);
			if (MapUtil.evalTo_boolean(args, "PROZESS.ProzessImage.UseHorizontalCenter", true))
				img.setAlignment(Image.MIDDLE);
			// The spacing before is half the unused height, e.g. h 710 and a scaled height of 410
			// give 150 points above the picture.
			if (MapUtil.evalTo_boolean(args, "PROZESS.ProzessImage.UseVerticalCenter", false))
				img.setSpacingBefore((h - img.getScaledHeight()) / 2);
			chapter.add(img);
		}
		finally
		{
			// The blob is deleted on success and on failure; the page read above is already held
			// in memory.
			File_Util.Instance().deleteFile(blob, verbosity);
		}
	}

	private void addSteps(Chapter chapter, Graph graph, boolean withDetail)
	{
		// The steps come in the order getNodes returns the nodes.
		for (Node node : graph.getNodes())
		{
			// A node that is not a real node gets empty text, so it is skipped like any node whose
			// text is blank.
			String text = node.isRealNode() ? Node_Util.getNodeTextAsPlainText(node, true, " ", "") : "";
			if (StringUtil.length(text, true, 0) < 1)
				continue;
			// With a node number the line reads "<num> <text>", e.g. "3 Check order"; without one
			// it is just the trimmed text.
			String num = StringUtil.toString(Node_Util.getNodeNum(node), true, "");
			Paragraph step = new Paragraph((num.length() > 0 ? num + " " : "") + text.trim(), ReportFonts.textFont);
			step.setSpacingBefore(6);
			chapter.add(step);
			String detail = RTF_Util.Instance().getTextAs(node.getNodeProps().getProperty("NODE.LANGTEXT", ""), true,
					true, null);
			// The long text is shown only when wanted and not empty, and it is indented 12 points
			// further than the other paragraphs.
			if (withDetail && StringUtil.length(detail, true, 0) > 0)
			{
				Paragraph p = paragraph(detail);
				p.setIndentationLeft(indentationLeft + 12);
				chapter.add(p);
			}
		}
	}

	/**
	 * The shared paragraph style for descriptions and long texts: text font, 6 points before, and
	 * indentationLeft.
	 */
	private Paragraph paragraph(String text)
	{
		Paragraph p = new Paragraph(text, ReportFonts.textFont);
		p.setSpacingBefore(6);
		p.setIndentationLeft(indentationLeft);
		return p;
	}
}
