/*
 * Writes a table-of-contents PDF that lists report elements given as Object[] pairs of path and
 * type code. The elements come from ELEMENT_LIST or, if that is absent, from the rows of a table
 * read from INPATH. Each recognised type produces a numbered, hanging-indented title line followed
 * by a line with its canonical path. One outline bookmark to page 1 is attached. The method
 * returns true only if the document was written without an exception, and it closes the document,
 * writer and stream in every case.
 */
package selrotia.reportitext;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.util.File_Util;
import core.util.IOUtil;
import core.util.MapUtil;
import core.util.StringUtil;

import ts.pdf.PdfHelper;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.pdfutil.PdfConcatUtil;
import selrotia.turtle.ChainTableReader;

public class TocReport extends TocBase {
	private static final boolean debugEnabled = false;

	public boolean writeTableOfContents(Map args_, int verbose_) {
		boolean rt = false;

		String outpath = MapUtil.evalTo_String(args_, "OUTPATH", null);
		List elements_ = (List) MapUtil.getValueOfType(args_, "ELEMENT_LIST", List.class, null);
		String inpath_ = MapUtil.evalTo_String(args_, "INPATH", null);
		Document tmpdoc_ = (Document) MapUtil.getValueOfType(args_, "TMPDOC", Document.class, null);
		String pageSize = MapUtil.evalTo_String(args_, "PAGESIZE", null);

		// ELEMENT_LIST takes precedence; INPATH is read only when no list is given.
		if (elements_ == null) {
			if (inpath_ != null) {
				int type_ = SelroTiaUtil.detectTypeFromPath(inpath_);
				// Projektdatei: Elemente aus der Tabelle lesen
				if (type_ == 100) {
					elements_ = new ArrayList();
					ChainTableReader tableReader_ = new ChainTableReader();
					// An open is attempted only when the reader reports it is available; if either
					// step fails, elements_ stays empty and the output holds only the heading.
					boolean opened_ = tableReader_.isAvailable();
					if (opened_)
						opened_ = tableReader_.open(inpath_, null);
					if (opened_) {
						int rows_ = tableReader_.getRowCount();
						for (int i = 0; i < rows_; i++) {
							Map row_ = tableReader_.getRow(i);
							int pagelevel_ = 0;
							String type2_ = MapUtil.evalTo_String(row_, "TYPE", null);
							String elementpath2_ = MapUtil.evalTo_String(row_, "DIAG", null);
							// The suffix is stripped and then re-added, so a DIAG value with or
							// without ".eyt" ends up with exactly one.
							elementpath2_ = StringUtil.stripTrailingString(elementpath2_, ".eyt", true);
							List tmplist_ = null;
							String ownerpath = null;
							// Only row types P, T and B become elements; "PK" can come only from
							// ELEMENT_LIST.
							if (StringUtil.equals(type2_, "P", false)) {
								ownerpath = elementpath2_ + ".eyt";
								SelroTiaUtil.Instance().getProcessName(ownerpath, null);
								pagelevel_ = 200;
								elements_.add(new Object[] { ownerpath, "P" });
							} else if (StringUtil.equals(type2_, "T", false)) {
								ownerpath = elementpath2_ + ".eyt";
								SelroTiaUtil.Instance().getTextName(ownerpath, null);
								pagelevel_ = 300;
								elements_.add(new Object[] { ownerpath, "T" });
							} else if (StringUtil.equals(type2_, "B", false)) {
								ownerpath = elementpath2_ + ".eyt";
								SelroTiaUtil.Instance().getImageName(ownerpath, null);
								pagelevel_ = 400;
								elements_.add(new Object[] { ownerpath, "B" });
							}
						}
					}
				}
			}
		}

		List bookmarkList_ = new ArrayList();
		Map bookmark_ = new HashMap();
		// The single bookmark opens page 1 with the "Fit" view and uses the same heading as the
		// page title.
		bookmark_.put("Page", "1 Fit");
		bookmark_.put("Title", SelroTiaMsg.Instance().Get("&report.Inhalt"));
		bookmark_.put("Action", "GoTo");
		bookmarkList_.add(bookmark_);

		FileOutputStream fo = null;
		PdfWriter writer = null;
		Document doc_ = null;

		try {
			doc_ = new Document();
			doc_.setPageSize(PageSizeFactory.getInstance().getPageSize(pageSize));
			PdfHelper.copySettings(tmpdoc_, doc_);

			// A null OUTPATH makes this constructor throw, so the method returns false.
			fo = new FileOutputStream(outpath);
			writer = PdfWriter.getInstance(doc_, fo);
			// Registering this object routes the writer's page events to its handler methods.
			writer.setPageEvent(this);
			doc_.open();

			String title_ = SelroTiaMsg.Instance().Get("&report.Inhalt");
			Chunk chunk_ = new Chunk(title_, ReportFonts.titleFont);
			Paragraph paragraph_ = new Paragraph();
			paragraph_.add(chunk_);
			paragraph_.add(Chunk.NEWLINE);
			paragraph_.add(Chunk.NEWLINE);
			doc_.add(paragraph_);

			Font canonicalFont_ = ReportFonts.textFont;
			Font font_ = canonicalFont_;
			int count_ = 0;
			// A null element list yields zero entries.
			if (elements_ != null)
				count_ = elements_.size();
			for (int i = 0; i < count_; i++) {
				Object[] elemarr_ = (Object[]) elements_.get(i);
				String elementpath_ = (String) elemarr_[0];
				String type_ = (String) elemarr_[1];

				String canonicalpath_ = File_Util.Instance().getCanonicalPath(elementpath_, true, verbose_);

				String string_ = null;
				if ("P".equals(type_))
					string_ = SelroTiaMsg.Instance().Get("&Prozess") + ": " + SelroTiaUtil.Instance().getProcessName(elementpath_, null);
				else if ("T".equals(type_))
					string_ = SelroTiaMsg.Instance().Get("&Text") + ": " + SelroTiaUtil.Instance().getTextName(elementpath_, null);
				else if ("B".equals(type_))
					string_ = SelroTiaMsg.Instance().Get("&Bild") + ": " + SelroTiaUtil.Instance().getImageName(elementpath_, null);
				else if ("PK".equals(type_))
					string_ = SelroTiaMsg.Instance().Get("&Prozesskette") + ": " + SelroTiaUtil.Instance().getProcessChainName(elementpath_, null);

				// An unknown type adds no entry but still uses up its number: if the second
				// element is unknown, the entries read "1." and "3.".
				if (string_ != null) {
					String prefixstring_ = String.valueOf(i + 1) + ". ";
					float prefixfloat_ = PdfConcatUtil.getWidth(prefixstring_, canonicalFont_);
					String title2_ = prefixstring_ + string_;
					Chunk chunk2_ = new Chunk(title2_, canonicalFont_);
					Paragraph paragraph2_ = new Paragraph();
					// The paragraph is indented by the prefix width and its first line pulled back
					// by the same amount, so "12. " hangs and wrapped text lines up after it.
					paragraph2_.setIndentationLeft(prefixfloat_);
					paragraph2_.setFirstLineIndent(-prefixfloat_);
					paragraph2_.add(chunk2_);
					paragraph2_.add(Chunk.NEWLINE);
					doc_.add(paragraph2_);
					Paragraph paragraph3_ = new Paragraph();
					// The path line uses the same indent, so it aligns with the title text rather
					// than the number.
					paragraph3_.setIndentationLeft(prefixfloat_);
					String path_ = SelroTiaMsg.Instance().Get("&report.Pfad") + ": ";
					paragraph3_.add(new Chunk(path_, canonicalFont_));
					paragraph3_.add(PdfConcatUtil.getChunk(canonicalpath_, font_));
					doc_.add(paragraph3_);
				}
			}

			// The outline is set before the finally block closes the document.
			writer.setOutlines(bookmarkList_);
			rt = true;
		} catch (Exception e) {
			System.out.println("ERR_164630196411simpletoc: " + e);
			if (verbose_ > 1)
				e.printStackTrace();
		} finally {
			PdfHelper.closeDocument(doc_);
			PdfHelper.closeWriter(writer);
			IOUtil.Instance().close(fo);
		}

		return rt;
	}
}
