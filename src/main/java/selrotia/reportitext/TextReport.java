/*
 * Builds a single-chapter text report from an editor document's content and writes it as PDF, or
 * as HTML or RTF when those modes are set. The chapter is first written to a temporary file
 * through the shared ReportPdfBuilder. Without SINGLEDOC, that file is simply copied to the output
 * path. With SINGLEDOC, it passes through footer, header, watermark, front-page, concatenation and
 * document-info steps. Each step writes a new temporary file and replaces the old entries in
 * tmppathlist, and stop_ is checked between steps. Every failure or interruption deletes the
 * temporary files and returns an error text, while success returns "SUCCESS=T;OUTPATH=" plus the
 * output path.
 */
package selrotia.reportitext;

import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.Section;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.util.DateFormatUtil;
import core.util.File_Util;
import core.util.IOUtil;
import core.util.MapUtil;
import core.util.StringUtil;
import core.util.ThreadUtil;

import ts.gui.Messages;
import ts.pdf.PdfDocUtil;
import ts.pdf.PdfHelper;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaSettings;
import selrotia.SelroTiaUtil;
import selrotia.ProcessOwnerResolver;
import selrotia.pdfutil.PdfConcatUtil;
import selrotia.statcfg.SelroTia_StatCfg;
import selrotia.texteditor.EditorDocument;

/**
 * Edit/Reports.
 * 
 * Text-Report erstellen.
 */
public class TextReport extends ReportBase {
	/**
	 * Text-Report erstellen.
	 */
	@Override
	public String createReport(Map args_, boolean[] stop_, int verbose_) {
		// rt stays null while no error has occurred; after the try block, a non-null rt means
		// building the chapter failed.
		String rt = null;
		String path_ = null;
		String tmppath_ = null;
		FileOutputStream fo = null;
		PdfWriter writer = null;
		PdfWriter firstWriter = null;
		EditorDocument textmgr = null;
		String text = null;
		String textname = null;
		String directory_ = null;
		String filename_ = null;
		String outpath_ = null;
		String pageSize = null;
		String extension = null;

		// Stored in the shared verbosity field because the later copy and delete calls read that
		// field rather than verbose_.
		verbosity = verbose_;

		// Content is read only when a manager is present; a missing manager or missing content
		// both end in "invalid parameters" below.
		textmgr = (EditorDocument) MapUtil.getValue(args_, "TEXT_MGR", (Object) null);
		if (textmgr != null)
			text = textmgr.getContent();

		path_ = MapUtil.evalTo_String(args_, "PATH", null);
		textname = MapUtil.evalTo_String(args_, "TEXTNAME", null);
		// Only DIRECTORY has a usable default ("."); PATH, TEXTNAME and FILENAME default to null
		// and are rejected by the check below.
		directory_ = MapUtil.evalTo_String(args_, "DIRECTORY", ".");
		filename_ = MapUtil.evalTo_String(args_, "FILENAME", null);
		pageSize = MapUtil.evalTo_String(args_, "PAGESIZE", null);
		int chapterNo = MapUtil.evalTo_int(args_, "CHAPTERNUM", 0);
		int depth = MapUtil.evalTo_int(args_, "NUMBERDEPTH", 1);
		// A TMPDOC supplied by the caller is reused as the page template; only when it is absent
		// is a template built here.
		tmpDocument = (Document) MapUtil.getValueOfType(args_, "TMPDOC", Document.class, null);
		boolean singleDocument = MapUtil.evalTo_boolean(args_, "SINGLEDOC", false);
		String prefix = MapUtil.evalTo_String(args_, "CHAPTERPREFIX", null);

		// rtfMode is checked after htmlMode, so if both are set the extension ends up "rtf".
		extension = "pdf";
		if (htmlMode)
			extension = "html";
		if (rtfMode)
			extension = "rtf";

		if (textmgr == null || text == null || path_ == null || textname == null || filename_ == null)
			return "invalid parameters";

		if (!isValidDirectory(directory_))
			return "invalid directory";
		outpath_ = resolveOutPath(directory_, filename_, "." + extension);
		if (outpath_ == null)
			return "invalid outpath";
		// The output file is checked before any work, so a locked target fails fast without
		// creating temporary files.
		if (!File_Util.Instance().canOverwrite(outpath_, verbose_))
			return "file already opened by other application: " + outpath_;

		// The header builder is created only in this branch; with a supplied TMPDOC, headerBuilder
		// keeps its prior value until the header step creates one if it is null.
		if (tmpDocument == null) {
			tmpDocument = new Document();
			tmpDocument.setPageSize(PageSizeFactory.getInstance().getPageSize(pageSize));
			headerBuilder = new ReportHeaderBuilder();
			headerBuilder.setup(tmpDocument, 300, textname, args_);
			PdfDocUtil.applyDefaults(tmpDocument);
		}

		// len is 0 here and is only meaningful after it is recomputed once the chapter is written.
		List tmppathlist = new ArrayList();
		int len = tmppathlist.size();
		boolean chapterAdded = false;

		// temporärer Ausgabepfad
		tmppath_ = File_Util.Instance().createTempPath("easyturtle/T_", null, extension, true);
		// The list starts with this one temporary file; every later step reads its input from
		// index 0.
		tmppathlist.add(tmppath_);

		Document doc_ = null;
		doc_ = new Document();
		doc_.setPageSize(PageSizeFactory.getInstance().getPageSize(pageSize));
		// Copying the template settings makes the temporary document match the template instead of
		// iText defaults.
		PdfHelper.copySettings(tmpDocument, doc_);
		// Resets per-report flags on the shared builder instance before the chapter is added,
		// because that instance carries state between reports.
		ReportPdfBuilder.Instance().setNewReport(true);
		ReportPdfBuilder.Instance().setFirstChapter(true);

		try {
			fo = new FileOutputStream(tmppath_);
			// No PdfWriter is attached in HTML or RTF mode, so writer and firstWriter stay null
			// and the PDF-only calls after open() are skipped.
			if ((!htmlMode) && (!rtfMode)) {
				firstWriter = PdfWriter.getInstance(doc_, fo);
				writer = firstWriter;
				writer.setViewerPreferences(128);
			}
			doc_.open();
			if (firstWriter != null) {
				firstWriter.setLinearPageMode();
				firstWriter.setSpaceCharRatio(10000000);
			}

			Map param = new HashMap();
			param.put("PATH", path_);
			param.put("TEXTNAME", textname);
			param.put("TEXT_MGR", textmgr);
			param.put("INDENTATION.LEFT", indentationLeft);
			param.put("DOCUMENT", doc_);
			// The caller's args_ entries are added after the explicit keys, so the builder sees
			// both sets.
			MapUtil.putAll(param, args_);

			// With the REPORT.DISPLAY.SIMPLENAME project property on, textname is cut to its base
			// name. headerBuilder is then cleared so the header step rebuilds it with the shorter
			// name.
			boolean simpleName_ = SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS", "REPORT.DISPLAY.SIMPLENAME", false);
			if (simpleName_) {
				textname = (String) param.get("TEXTNAME");
				if (textname != null) {
					textname = File_Util.Instance().getBaseName2(textname);
					param.put("TEXTNAME", textname);
					headerBuilder = null;
				}
			}

			chapterAdded = false;
			Section section_ = null;
			// The array is filled from its last slot downwards with depth, depth-1: depth 1 gives
			// {0, 1}, and depth 3 gives {2, 3}.
			int[] numberdepth3_ = new int[2];
			int numberdepth2_ = depth;
			for (int i=(numberdepth3_.length - 1); i>-1; i--) {
				numberdepth3_[i] = numberdepth2_;
				numberdepth2_--;
			}
			Map chapterResult_ = ReportPdfBuilder.Instance().addTextReport(section_, prefix, chapterNo, numberdepth3_, param, verbose_);
			Chapter chapter_ = (Chapter) MapUtil.getValueOfType(chapterResult_, "CHAPTER", Chapter.class, null);
			if (chapter_ != null) {
				// chapterAdded records whether the document accepted the chapter and is later
				// handed to DocInfoWriter; a missing chapter is not treated as an error.
				chapterAdded = doc_.add(chapter_);
			}
			if (verbose_ > 1)
				System.out.println("Text_ReportErstellen2.doReportErstellen(): path: " + path_ + ", tmppath: " + tmppath_ + ", success: " + chapterAdded);
		} catch (Exception e1) {
			rt = e1.getMessage();
			System.out.println("ERR_164630196411text: " + e1);
			System.out.println("path: " + path_);
			if (verbose_ > 1)
				e1.printStackTrace();
		} finally {
			// Runs whether or not an exception occurred, closing document, writer and stream in
			// that order.
			PdfHelper.closeDocument(doc_);
			PdfHelper.closeWriter(writer);
			IOUtil.Instance().close(fo);
		}
		if (rt != null) {
			File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
			return "create text report: " + rt;
		}

		if (ThreadUtil.anyTrue(stop_)) {
			File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
			return "interrupted";
		}

		len = tmppathlist.size();
		// Kein Sammeldokument: temporäre Datei direkt als Ergebnis kopieren
		if ((!singleDocument) && (len > 0)) {
			boolean success = false;
			tmppath_ = (String) tmppathlist.get(0);
			// The temporary file is deleted whether the copy succeeded or not, so no file is left
			// behind on either result.
			success = IOUtil.Instance().copyFile(tmppath_, outpath_, verbosity);
			File_Util.Instance().deleteFile(tmppath_, false, verbosity);
			if (success)
				rt = "SUCCESS=T;OUTPATH=" + outpath_;
			else
				rt = "text copy";
			return rt;
		} else {
			len = tmppathlist.size();
			// postProcess gates the footer, header, watermark, front-page and document-info steps;
			// without it, only concatenation and the final move run.
			if (postProcess && (len > 0)) {
				boolean success_ = false;
				tmppath_ = (String) tmppathlist.get(0);
				String tmppath2 = File_Util.Instance().createTempPath("easyturtle/T_FOT_", null, extension, true);
				success_ = FooterStamper.stamp(tmppath_, tmppath2, path_, true, verbose_);
				// The old files are deleted before success is checked, so on failure only the new
				// footer file remains to delete.
				File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
				tmppathlist.clear();
				tmppathlist.add(tmppath2);
				len = tmppathlist.size();
				if (!success_) {
					File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
					return "footer failed";
				}
			}

			if (ThreadUtil.anyTrue(stop_)) {
				File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
				return "interrupted";
			}

			// len2 is not changed before it is used as pageOffset, so that offset is 0.
			int len2 = 0;
			len = tmppathlist.size();
			if (postProcess && (len > 0)) {
				boolean success_ = false;
				tmppath_ = (String) tmppathlist.get(0);
				String tmppath2 = File_Util.Instance().createTempPath("easyturtle/T_HED_", null, extension, true);
				// A header builder is made here when none exists, either because TMPDOC was
				// supplied or because the simple-name setting cleared it.
				if (headerBuilder == null) {
					headerBuilder = new ReportHeaderBuilder();
					headerBuilder.setup(tmpDocument, 300, textname, args_);
				}
				success_ = headerBuilder.buildHeader(tmppath_, tmppath2, verbosity);
				File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
				tmppathlist.clear();
				tmppathlist.add(tmppath2);
				len = tmppathlist.size();
				if (!success_) {
					File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
					return "header failed";
				}
			}

			if (ThreadUtil.anyTrue(stop_)) {
				File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
				return "interrupted";
			}

			len = tmppathlist.size();
			if (postProcess && (len > 0)) {
				boolean success_ = false;
				// No watermark is added only when the version is licensed and the PREVER flag is
				// false; every other combination adds one.
				boolean noWM_ = (boolean) SelroTiaUtil.Instance().isLicensedVersion();
				if (noWM_) {
					boolean demoVersion_ = SelroTia_StatCfg.Instance().getBoolValue(SelroTia_StatCfg.PREVER, false);
					if (demoVersion_)
						noWM_ = false;
				}
				if (!noWM_) {
					tmppath_ = (String) tmppathlist.get(0);
					String tmppath2 = File_Util.Instance().createTempPath("easyturtle/T_WM_", null, extension, true);
					success_ = (boolean) Watermark.addWatermark(tmppath_, tmppath2, verbose_);
					File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
					tmppathlist.clear();
					tmppathlist.add(tmppath2);
					len = tmppathlist.size();
					if (!success_) {
						File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
						return "wm failed";
					}
				}
			}

			if (ThreadUtil.anyTrue(stop_)) {
				File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
				return "interrupted";
			}

			int numFrontPages_ = 0;
			len = tmppathlist.size();
			boolean front_ = MapUtil.evalTo_boolean(args_, "FRONT", false);
			if (postProcess && front_) {
				String propid_ = "REPORT.TEXT.FRONT";
				String title_ = SelroTiaMsg.Instance().Get("&Text") + ": " + textname;
				String pdfpath = ReportPdfBuilder.Instance().getProjectPropPath(propid_);
				// The front page is used only if the file at the project property path exists. On
				// success, the new temporary file goes to index 0 so it comes before the report
				// when concatenated.
				boolean fileExists_ = File_Util.Instance().exists(pdfpath);
				if (fileExists_) {
					String pdfpath2 = File_Util.Instance().createTempPath("easyturtle/B_F_", null, extension, true);
					List bookmarks_ = new ArrayList();
					Map bookmark_ = new HashMap();
					bookmark_.put("Page", "1 Fit");
					bookmark_.put("Title", SelroTiaMsg.Instance().Get("&report.Titel"));
					bookmark_.put("Action", "GoTo");
					bookmarks_.add(bookmark_);
					boolean success_ = PdfConcatUtil.concat((new String[] { pdfpath, pdfpath2 }), null, null, null, bookmarks_, false, verbosity);
					if (success_) {
						// Front pages are counted from the source file, and the count becomes
						// DocInfoWriter's pageCount.
						numFrontPages_ = PdfHelper.getPageCount(pdfpath);
						tmppathlist.add(0, pdfpath2);
					} else {
						File_Util.Instance().deleteFile(pdfpath2, false, verbosity);
					}
				}
			}

			if (ThreadUtil.anyTrue(stop_)) {
				File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
				return "interrupted";
			}

			len = tmppathlist.size();
			if (len < 1) {
				rt = "no data";
				return rt;
			}

			boolean success_ = false;
			// Later steps take the list's first entry as the concatenated result.
			success_ = concatenate(tmppathlist);
			if (!success_) {
				rt = "concatenation failed";
				File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
				return rt;
			}

			if (ThreadUtil.anyTrue(stop_)) {
				File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
				return "interrupted";
			}

			len = tmppathlist.size();
			if (postProcess && (len > 0)) {
				success_ = false;
				tmppath_ = (String) tmppathlist.get(0);
				// The document-info step writes straight to the final output path instead of
				// another temporary file.
				String tmppath2 = outpath_;
				DocInfoWriter writer_ = new DocInfoWriter();
				writer_.pageCount = numFrontPages_;
				writer_.pageOffset = len2;
				writer_.chapterAdded = chapterAdded;
				String title_ = SelroTiaMsg.Instance().Get("&Text") + ": " + textname;
				String subject_ = SelroTiaMsg.Instance().Get("&report.Report");
				writer_.title = title_;
				writer_.subject = subject_;
				writer_.keywords = "";
				ProcessOwnerResolver owner_ = ProcessOwnerResolver.resolve(textmgr.getProperties(), path_, true, "");
				String author = owner_.format(true, true);
				// Author text is added only when non-empty; with an empty author and a non-empty
				// creator, the keywords begin with the separator.
				if (StringUtil.length(author, true, 0) > 0)
					writer_.keywords += (author);
				String creator_ = PdfConcatUtil.getInfo();
				if (StringUtil.length(creator_, true, 0) > 0) {
					writer_.keywords += (StringUtil.LSEP + creator_);
				}
				// The source file's last-modified date is added only when isFeatureF() is false
				// and the timestamp is positive.
				if (!SelroTiaSettings.isFeatureF()) {
					if (path_ != null) {
						long lastModified_ = File_Util.Instance().getLastModifiedMillis(path_, true);
						if (lastModified_ > 0) {
							String title2_ = Messages.Instance().Get("&Last_Modified");
							DateFormat df = DateFormat.getDateTimeInstance();
							String lastModifiedString = DateFormatUtil.format(df, new Date(lastModified_));
							writer_.keywords += (StringUtil.LSEP + title2_ + ": " + lastModifiedString);
						}
					}
				}
				writer_.permissions = 0x80 | 1;
				success_ = writer_.write(tmppath_, tmppath2, verbose_);
				if (!success_) {
					rt = "docinfo failed";
					File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
					// The partly written output file is removed together with the temporary files,
					// so no incomplete output remains.
					File_Util.Instance().deleteFile(tmppath2, false, verbose_);
					return rt;
				} else {
					File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
				}
				len2 = 0;
				if (rt == null)
					rt = "SUCCESS=T;OUTPATH=" + outpath_;
			} else if (len > 0) {
				// Without post-processing, the first entry is moved to the output path, and any
				// remaining temporary files are then deleted.
				tmppath_ = (String) tmppathlist.get(0);
				boolean copied_ = File_Util.Instance().moveFile(tmppath_, outpath_, true, verbose_);
				if (copied_)
					rt = "SUCCESS=T;OUTPATH=" + outpath_;
				else
					rt = "rename html failed";
				File_Util.Instance().deleteFiles(tmppathlist, false, verbose_);
				len2 = 0;
			}
		}

		return rt;
	}
}
