/*
 * Provides static helpers for a web export. They fill HTML templates from class resources with
 * named values and write them to disk. They turn text documents into HTML (RTF through a
 * converter, plain text escaped) and picture documents into pages built from a cached template.
 * They render a labelled button once to a PNG for an info image and test site paths against the
 * project directory and the export's check state. Several fields are shared across calls: the info
 * image results and picture template are computed once and reused, and webProjectName must be set
 * before convertBildToHtml builds links.
 */
package selrotia.imagemap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;

import ts.gui.ComponentUtil;
import ts.gui.HtmlEscape;
import ts.gui.window.WindowUtil;
import core.util.File_Util;
import core.util.IOUtil;
import core.util.ImageUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.xmlio.BildIO;
import selrotia.xmlio.TextIO;

public class ImageMap_Util
{
	public static boolean IN_WEB_EXPORT = false;

	static Font defaultFont = new Font("Arial", Font.PLAIN, 12);

	/**
	 * This flag is set before rendering starts, so a failed render is not retried; infoImagePath
	 * and infoImageRect then stay null.
	 */
	private static boolean infoImageReady = false;
	private static String infoImagePath = null;
	private static Rectangle infoImageRect = null;
	/**
	 * Filled by the first successful template read in convertBildToHtml and reused by every later
	 * call.
	 */
	private static String bildTemplate = null;
	
	/**
	 * Becomes the first path segment of every picture link built in convertBildToHtml.
	 */
	static String webProjectName;

	private static String easyturtleVersion = SelroTia_Version.Instance().getVersion3();

	/**
	 * Returns false when the resource name, target or map is null or empty, or when the resource
	 * cannot be copied. Otherwise the template goes through a temporary file, its variables are
	 * replaced from valueMap with defaultValue passed along, and the result is whatever writeFile
	 * reports.
	 */
	static public boolean fillTemplate(String templateInResource, String targetFile, Map<String, String> valueMap, String defaultValue, boolean silent)
	{
		boolean ret = false;

		if (templateInResource == null || templateInResource.length() < 1)
			return ret;

		if (targetFile == null || targetFile.length() < 1)
			return ret;

		if (valueMap == null || valueMap.size() < 1)
			return ret;

		URL url = ImageMap_Util.class.getResource(templateInResource);
		String targetTmpFile = ET_Dir.Instance().getEtTempDir() + "/$$$ImageMap_Util$$$.tmp";
		File tmpFile = new File(targetTmpFile);
		boolean succ = File_Util.Instance().copyUrlToFile(url, tmpFile);
		if (!succ)
			return ret;

		String fileName = tmpFile.getPath();
		String content = IOUtil.Instance().readFile(fileName, null, 0);
		content = IOUtil.normalizeText(content);
		System.out.println("reading_template: " + fileName + ": " + (content != null));
		// The temporary copy is removed once its content is in memory; the replacement works only
		// on the string.
		tmpFile.delete();

		String resulted = StringUtil.replaceVariables(content, valueMap, defaultValue);

		ret = IOUtil.Instance().writeFile(resulted, targetFile, silent, 0);
		return ret;
	}

	/**
	 * On the first call it renders an "Info" button with the message icon into ET_TextInfoPng.png
	 * in the temp directory. Every later call returns the cached path, or null if that render
	 * failed.
	 */
	static String getInfoImagePath()
	{
		if (!infoImageReady)
		{
			infoImageReady = true;

			String targetFile = ET_Dir.Instance().getEtTempDir() + "/ET_TextInfoPng.png";
			Rectangle[] retRect = new Rectangle[1];
			boolean retRect2 = renderButtonImage(targetFile, retRect, "Info", "/selrotia/images/msg.gif");

			System.out.println("retRect: " + retRect2 + ", rect: " + retRect[0]);

			if (retRect2)
			{
				infoImagePath = targetFile;

				if (retRect != null && retRect.length > 0)
					infoImageRect = retRect[0];
			}
		}

		return infoImagePath;
	}

	static Rectangle getInfoImageRect()
	{
		// Renders first if needed, so the rectangle always belongs to the same render as the path.
		if (!infoImageReady)
			getInfoImagePath();

		return infoImageRect;
	}

	/**
	 * RTF text is converted to HTML. Any other text is put, escaped, into a single paragraph.
	 * resultTextIO[0] receives the imported object only when HTML was produced and the array has
	 * room.
	 */
	static boolean exportTextToHtml(String file, String targetFile, TextIO[] resultTextIO, boolean noFooter, boolean silent)
	{
		boolean ret = false;

		if (file == null || file.length() < 1)
			return ret;

		if (targetFile == null || targetFile.length() < 1)
			return ret;

		TextIO textIO = new TextIO().importObj(file, true, 0);
		if (textIO == null)
			return ret;

		String text = textIO.getText("");

		String html = null;
		// RTF content goes through the RTF converter; any other text is wrapped as a single
		// paragraph.
		if (RTF_Util.Instance().isRTFText(text))
			html = RTF_Util.convertToHtml(text, noFooter, "");
		else
		{
			// Escaping keeps characters such as < and & in plain text from being read as markup.
			html = "<html><body><p>" + HtmlEscape.escape(text) + "</p></body></html>";
		}

		if (html != null)
		{
			ret = IOUtil.Instance().writeFile(html, targetFile, silent, 0);
			if (resultTextIO != null && resultTextIO.length > 0)
				resultTextIO[0] = textIO;
		}

		return ret;
	}

	/**
	 * Returns false for empty arguments, an unimportable document, an empty picture path, a
	 * picture file that does not exist, a failed template read or an image that does not load.
	 * resultPath[0] is set once the template is ready, before the image is loaded.
	 */
	static boolean convertBildToHtml(String file, String targetFile, String[] resultPath, boolean silent)
	{
		boolean ret = false;

		if (file == null || file.length() < 1)
			return ret;

		if (targetFile == null || targetFile.length() < 1)
			return ret;

		BildIO bildIO = new BildIO().importObj(file, true, 0);
		if (bildIO == null)
			return ret;

		String bildPath = bildIO.getBildPath(null);
		if (bildPath == null || bildPath.length() < 1)
			return ret;

		String dirName = File_Util.Instance().getDirName(file);
		// The picture path is resolved against the document's directory; for example, file
		// "/p/doc/a" with picture path "img/x.png" gives "/p/doc/img/x.png".
		String bildAbs = dirName + "/" + bildPath;

		if (!File_Util.Instance().fileExists(bildAbs))
			return ret;

		String sourceBase = File_Util.Instance().getBaseName2(bildAbs);
		String targetDir = File_Util.Instance().getDirName(targetFile);

		if (bildTemplate == null)
		{
			URL url = ImageMap_Util.class.getResource("/selrotia/imagemap/data/Bild_Template.html");

			String targetTmpFile = ET_Dir.Instance().getEtTempDir() + "/ET_Bild_tmp.html";
			File tmpFile = new File(targetTmpFile);
			boolean succ = File_Util.Instance().copyUrlToFile(url, tmpFile);
			// The partial copy is deleted and bildTemplate stays null, so the next call tries the
			// read again.
			if (!succ)
			{
				tmpFile.delete();
				return ret;
			}

			String fileName = tmpFile.getPath();
			bildTemplate = IOUtil.Instance().readFile(fileName, null, 0);
			bildTemplate = IOUtil.normalizeText(bildTemplate);
			System.out.println("reading_template: " + fileName + ": " + (bildTemplate != null));
			tmpFile.delete();
		}

		if (resultPath != null && resultPath.length > 0)
			resultPath[0] = bildAbs;

		// Bild-width/height auslesen
		Image image = ImageUtil.loadImage(bildAbs);
		if (image == null)
			return ret;

		int width = image.getWidth(null);
		int height = image.getHeight(null);

		String ext = File_Util.Instance().getFileExtension(bildPath);
		String sourceName = SelroTiaUtil.Instance().getExportFileName(file, null);
		// With webProjectName "site", export name "a" and extension "png" this gives
		// "/site/BILDER/a.png". With an empty project name it gives "//BILDER/a.png", which the
		// next line reduces to "/BILDER/a.png".
		String ref = "/" + webProjectName + "/" + "BILDER" + "/" + sourceName + "." + ext;
		ref = removeLeadingDoubleSlash(ref);

		Map<String, String> valueMap = new HashMap<String, String>();
		String title = SelroTiaUtil.Instance().getTitle(file, null);
		valueMap.put("title", title);
		valueMap.put("header", title);
		valueMap.put("ref", ref);
		valueMap.put("width", "" + width);
		valueMap.put("height", "" + height);
		setVersionProperty(valueMap);
		setProjectProperty(valueMap);

		// Template variables with no entry in the map are replaced with the empty string.
		String resulted = StringUtil.replaceVariables(bildTemplate, valueMap, "");

		boolean succ = IOUtil.Instance().writeFile(resulted, targetFile, silent, 0);
		ret = succ;
		System.out.println("convertBildToHtml: wrote_out_html: " + targetFile + ": " + succ);
		return ret;
	}

	/**
	 * The image is the button's preferred size plus 40 pixels of width; for example, a 60x24
	 * button gives a 100x24 PNG. boundsOut[0] receives that full rectangle even when saving fails,
	 * and the return value reports only the save.
	 */
	static boolean renderButtonImage(String targetFile, Rectangle[] boundsOut, String btnText, String infoIconPath)
	{
		boolean ret = false;

		if (btnText == null)
			btnText = "";

		JButton tbutton = ComponentUtil.createButton(btnText, null, infoIconPath);

		Dimension pdim = tbutton.getPreferredSize();
		int w = pdim.width + 40;
		int h = pdim.height;
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		g.setColor(Color.WHITE);
		g.setBackground(Color.WHITE);

		// the button has to be in a frame to be printable
		JFrame frame = WindowUtil.getSharedFrame();
		frame.getContentPane().add(tbutton);

		tbutton.setBounds(0, 0, w, h);

		try
		{
			// An exception while printing is only logged, and the image is still saved with
			// whatever was drawn.
			tbutton.print(g);
		}
		catch (Exception ex)
		{
			System.out.println("ERR_324406235094s_catched: " + ex);
			System.out.println("pdim: " + pdim);
			ex.printStackTrace();
		}

		g.dispose();

		// Taking the button out after printing leaves the shared frame as it was before the call.
		frame.getContentPane().remove(tbutton);

		if (bi == null)
			return ret;

		ret = ImageUtil.saveImage(bi, targetFile, "png", 0);

		if (boundsOut != null && boundsOut.length > 0)
		{
			boundsOut[0] = new Rectangle(0, 0, w, h);
		}

		System.out.println("wrote: " + targetFile + ", succ=" + ret);

		return ret;
	}

	/**
	 * Strips leading slashes and resolves the rest against the project directory; for example,
	 * "/a/b.eyt" is tested as projectDir + "/a/b.eyt". The result is true when detectTypeFromPath
	 * returns 0 or more.
	 */
	static public boolean isProjectFile(String an)
	{
		boolean ret = false;

		if (an == null || an.length() < 1)
			return ret;

		String projectPath = StringUtil.stripLeading(an, '/');

		int fileType = SelroTiaUtil.detectTypeFromPath(SelroTiaProps.Instance().getProjectDir() + "/" + projectPath);

		if (fileType > -1)
		{
			ret = true;
		}

		return ret;
	}

	/**
	 * False when there is no current export context or the path is empty. Otherwise the site path
	 * is mapped back to its source file: "/docs/p.html" and "/docs/p" both become
	 * projectDir/docs/p.eyt. The result is true only when that file's state under the context's
	 * check mode is UNCHECKED.
	 */
	static public boolean isUncheckedFile(String an)
	{
		boolean ret = false;
		
		if(ExportContext.current == null)
			return ret;

		if (an == null || an.length() < 1)
			return ret;

		String etMlxDir = SelroTiaProps.Instance().getProjectDir();

		String projectPath = StringUtil.stripLeading(an, '/');

		String etMlxPath = etMlxDir + "/" + projectPath;

		String suffix = "";
		if (etMlxPath.endsWith(".html"))
		{
			suffix = ".html";
			etMlxPath = StringUtil.stripTrailingString(etMlxPath, suffix, false);
		}
		
		// die eyt-Datei muss den eyt-Suffix haben
		etMlxPath += ".eyt";

		CheckState state = CheckState.queryState(etMlxPath, ExportContext.current.checkMode);

		if (state == CheckState.UNCHECKED)
		{
			ret = true;
		}

		return ret;
	}

	/**
	 * A null name leaves dest untouched, and types other than TsProperties and Map are ignored.
	 * Slashes are trimmed from the name with trimChar, then one leading "/" is added. For example,
	 * "site" gives "/site", while a name that is blank after trimming stores "".
	 */
	public static void setWebProjectName(Object dest, String name)
	{
		if (name != null)
		{
			String onlyName = StringUtil.trimChar(name, '/', false);
			String nameInImage = "/" + onlyName;
			if (StringUtil.length(onlyName, true, 0) < 1)
				nameInImage = "";
			
			if (dest instanceof TsProperties)
			{
				TsProperties tsp = (TsProperties) dest;
				tsp.setString("web_project_name", nameInImage);
			}
			else if (dest instanceof Map)
			{
				Map<String, String> valueMap = (Map<String, String>) dest;
				valueMap.put("web_project_name", nameInImage);
			}
		}
	}

	/**
	 * A path of the site as link: "/" as separator, spaces as %20, and a leading "//" (an empty
	 * project id) reduced to "/".
	 */
	static String toWebPath(String path)
	{
		// Backslashes are replaced before the leading "//" test, so "\\site\\my file.html" becomes
		// "/site/my%20file.html" and "\\\\x" becomes "/x".
		return path == null ? null : removeLeadingDoubleSlash(path.replace('\\', '/')).replace(" ", "%20");
	}

	/** A project link that a written page points to; nothing reads the links back, so none is kept. */
	static void registerLink(String link)
	{
	}

	/** The entries of a page template that name the web project (its sub directory) and the project. */
	static void putProjectEntries(Map map, String projectId)
	{
		// projectId goes through setWebProjectName, so it is stored slash-trimmed with one leading
		// "/", or as "" when blank.
		setWebProjectName(map, projectId);
		setProjectProperty(map);
	}

	static void putCommonEntries(Map map)
	{
		setVersionProperty(map);
	}

	/** Empty entries for the parts of the page template that not every page fills. */
	static void putExtraEntries(Map map)
	{
		map.put("graphpopupmenue", "");
		map.put("nodepopupmenues", "");
		map.put("dialoglist", "");
	}

	/**
	 * Writes the version read once at class load under "easyturtle_version" into either a
	 * TsProperties or a Map; any other type is left alone.
	 */
	public static void setVersionProperty(Object dest)
	{
		if (dest instanceof TsProperties)
		{
			TsProperties tsp = (TsProperties) dest;
			tsp.setString("easyturtle_version", easyturtleVersion);
		}
		else if (dest instanceof Map)
		{
			Map<String, String> valueMap = (Map<String, String>) dest;
			valueMap.put("easyturtle_version", easyturtleVersion);
		}
	}

	public static void setProjectProperty(Object dest)
	{
		// The project name is read fresh on each call, unlike the version, so it follows project
		// switches.
		String projectName = SelroTiaProps.Instance().getProjectName();
		
		if (dest instanceof TsProperties)
		{
			TsProperties tsp = (TsProperties) dest;
			tsp.setString("easyturtle_project", projectName);
		}
		else if (dest instanceof Map)
		{
			Map<String, String> valueMap = (Map<String, String>) dest;
			valueMap.put("easyturtle_project", projectName);
		}
	}

	
	
	
	// doppelte slashes am anfange zu einfachen machen
	public static String removeLeadingDoubleSlash(String path)
	{
		// Only one character is dropped: "//a" becomes "/a" and "///a" becomes "//a". Null and
		// empty input are returned unchanged.
		String ret = path;
		
		if(path != null && path.length() > 0)
		{
			if(path.startsWith("//"))
				ret = path.substring(1);
		}

		return ret;
	}
}
