package selrotia.reportitext;

import java.util.HashMap;
import java.util.Map;

import com.lowagie.text.Chapter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;

import core.util.File_Util;
import core.util.IOUtil;
import core.util.MapUtil;
import core.util.NumberUtil;
import core.util.StringUtil;

import selrotia.SelroTiaProps;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.texteditor.EditorDocument;

/**
 * Builds the parts of the reports: chapters with the content of a text and the front pages that
 * the project names (REPORT.*.FRONT).
 */
public class ReportPdfBuilder
{
	private static ReportPdfBuilder instance;
	private boolean firstChapter;

	public static ReportPdfBuilder Instance()
	{
		if (instance == null)
			instance = new ReportPdfBuilder();
		return instance;
	}

	/**
	 * @return a temp copy of the front page PDF the project property names (the caller deletes
	 *         it), null when none is set or the file does not exist
	 */
	public static String createFrontPage(String propKey)
	{
		String path = Instance().getProjectPropPath(propKey);
		if (!File_Util.Instance().isFile(path))
			return null;
		String copy = File_Util.Instance().createTempPath("easyturtle/FRONT_", null, "pdf", true);
		return IOUtil.Instance().copyFile(path, copy, 0) ? copy : null;
	}

	/**
	 * @return the path the project property holds, a relative one taken in the project's cfg
	 *         folder; null when unset
	 */
	public String getProjectPropPath(String propKey)
	{
		String path = StringUtil.trim(SelroTiaProps.Instance().getProjectProps().getProperty(propKey, null));
		if (path == null || path.length() < 1)
			return null;
		return File_Util.Instance().isAbsolutePath(path) ? path : SelroTiaProps.Instance().getProjectCfgDir() + "/" + path;
	}

	public void setNewReport(boolean newReport)
	{
		if (newReport)
			firstChapter = true;
	}

	/**
	 * The next chapter starts without a page break.
	 */
	public void setFirstChapter(boolean first)
	{
		firstChapter = first;
	}

	/**
	 * Builds the chapter of a text: its name (TEXTNAME) as title and its content (TEXT_MGR) as plain
	 * text, indented by INDENTATION.LEFT. The chapter is numbered chapterNo or, when that is 0, the
	 * number of prefix; 0 gives no number.
	 *
	 * @param section null: a chapter; else the text becomes a section of it
	 * @param depth {.., number depth}
	 * @return {"CHAPTER": the chapter}
	 */
	public Map addTextReport(Section section, String prefix, int chapterNo, int[] depth, Map param, int verbose)
	{
		EditorDocument doc = (EditorDocument) MapUtil.getValue(param, "TEXT_MGR", (Object) null);
		String name = MapUtil.evalTo_String(param, "TEXTNAME", "");
		int number = chapterNo > 0 ? chapterNo : NumberUtil.convertTo_int(prefix, 0);
		Paragraph title = new Paragraph(name, ReportFonts.chapterFont);
		Section chapter = section == null ? new Chapter(title, number) : section.addSection(title);
		chapter.setNumberDepth(number > 0 ? depth[depth.length - 1] : 0);
		chapter.setTriggerNewPage(!firstChapter);
		firstChapter = false;
		String text = doc != null ? RTF_Util.Instance().getTextAs(doc.getContent(), true, true, null) : null;
		Paragraph content = new Paragraph(StringUtil.toString(text, false, ""), ReportFonts.textFont);
		content.setIndentationLeft(NumberUtil.convertTo_int(param.get("INDENTATION.LEFT"), 0));
		content.setSpacingBefore(8);
		chapter.add(content);
		Map result = new HashMap();
		result.put("CHAPTER", chapter);
		return result;
	}
}
