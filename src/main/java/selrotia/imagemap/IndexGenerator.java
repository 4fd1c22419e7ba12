package selrotia.imagemap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ts.gui.HtmlEscape;
import core.util.IOUtil;
import core.util.StringUtil;

/**
 * Writes the index pages of the web export (the project's start index, the index of each exported
 * folder, the listing of the document folder) with the list template of the process chains, and
 * reads the page templates of /selrotia/imagemap/data.
 */
class IndexGenerator
{
	/** The web project (sub directory of the site) that the pages' script and style links start with. */
	String projectId;

	static String readTemplate(String name)
	{
		return IOUtil.Instance().readResource("/selrotia/imagemap/data", name, "", 1, false);
	}

	/**
	 * The start index of the site; the items are links already.
	 */
	boolean writeProjectIndex(String outFile, List<String> items, String ext, String title, String sitemap, String label, boolean silent)
	{
		StringBuilder sb = new StringBuilder();
		for (String item : items)
			sb.append("<li>").append(item).append("</li>").append(StringUtil.LSEP);
		return writePage(outFile, title, sitemap + " - " + label, sb.toString(), silent);
	}

	/**
	 * The index of an exported folder: a link per page (a name relative to the folder, the
	 * extension ext added when not null), sorted when sort is set, with a link to the start index
	 * first when upLink is set.
	 */
	boolean writeFolderIndex(String outFile, List<String> pages, String ext, String sitemap, String title, String label, boolean sort, boolean upLink,
			boolean silent)
	{
		List<String> names = new ArrayList<String>(pages);
		if (sort)
			Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		StringBuilder sb = new StringBuilder();
		if (upLink)
			sb.append(item("../index.html", "..", false));
		for (String name : names)
			sb.append(item(name + (ext != null ? ext : ""), name, false));
		return writePage(outFile, title, sitemap + " - " + label, sb.toString(), silent);
	}

	/**
	 * Writes an index.html into each folder of dstDir/name(srcDir) that lists the files and sub
	 * folders of the same folder below srcDir.
	 */
	void writeDirectoryListing(String srcDir, String dstDir, String title, String header)
	{
		File src = new File(srcDir);
		File[] children = src.listFiles();
		if (children == null)
			return;
		Arrays.sort(children);
		File dst = new File(dstDir, src.getName());
		StringBuilder sb = new StringBuilder(item("../index.html", "..", false));
		for (File child : children)
		{
			if (child.isDirectory())
				writeDirectoryListing(child.getPath(), dst.getPath(), title, header);
			sb.append(item(child.getName() + (child.isDirectory() ? "/index.html" : ""), child.getName(), child.isDirectory()));
		}
		writePage(new File(dst, "index.html").getPath(), title, header + " - " + src.getName(), sb.toString(), true);
	}

	private static String item(String link, String text, boolean folder)
	{
		return "<li><a href=\"" + ImageMap_Util.toWebPath(link) + "\">" + HtmlEscape.escape(text) + (folder ? "/" : "") + "</a></li>" + StringUtil.LSEP;
	}

	private boolean writePage(String outFile, String title, String header, String items, boolean silent)
	{
		Map<String, String> map = new HashMap<String, String>();
		ImageMap_Util.putProjectEntries(map, projectId);
		map.put("title", HtmlEscape.escape(title));
		map.put("header", HtmlEscape.escape(header));
		map.put("items", items);
		map.put("tabs-0", "");
		String page = StringUtil.replaceVars(readTemplate("PK_Template.html"), map, "");
		return IOUtil.Instance().writeTextFile(page, outFile, silent, 0);
	}
}
