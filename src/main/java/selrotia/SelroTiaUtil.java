package selrotia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import core.util.File_Util;
import core.util.StringUtil;
import core.util.Triple;
import core.util.TsProperties;
import core.util.ValuePair;
import selrotia.diag.graph.Graph;
import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;
import ts.gui.window.MessageBoxes;

/**
 * Program-wide helpers (singleton). Holds whether this is a licensed version: false, the demo,
 * until a licence check sets it. Knows the project's folders and their type codes: 100
 * PROZESSKETTEN ("PK"), 200 PROZESSE ("P"), 300 TEXTE ("T"), 400 BILDER ("B"), 500
 * PROZESSMODELLE ("PM"), and gives the names, paths and titles of the project's files.
 */
public final class SelroTiaUtil
{
	/**
	 * The folders of a project; the type folders come first, in the order of TYPE_CODES.
	 */
	public static final String[] projectSubDirs = {"PROZESSKETTEN", "PROZESSE", "TEXTE", "BILDER", "PROZESSMODELLE", "DOKUMENT", "cfg"};

	private static final int[] TYPE_CODES = {100, 200, 300, 400, 500};

	private static final String[] TYPE_STRS = {"PK", "P", "T", "B", "PM"};

	private static final String[] TYPE_LABELS = {"&Prozesskette", "&Prozess", "&Text", "&Bild", "&Prozessmodell"};

	private static SelroTiaUtil instance;

	private boolean licensedVersion = false;

	public static SelroTiaUtil Instance()
	{
		if (instance == null)
		{
			instance = new SelroTiaUtil();
		}
		return instance;
	}

	private SelroTiaUtil()
	{
	}

	public boolean isLicensedVersion()
	{
		return licensedVersion;
	}

	public void setLicensedVersion(boolean licensed)
	{
		this.licensedVersion = licensed;
	}

	public void setLicensed(boolean licensed)
	{
		setLicensedVersion(licensed);
	}

	/**
	 * Whether this run may change documents of the type: not a read-only run, and the chain
	 * editor (PKO) only chains.
	 */
	public boolean isAuthorized(int type, int mode)
	{
		if (SelroTia_Version_Mgr.Instance().isPko())
		{
			return type == 100;
		}
		return !SelroTia_Version_Mgr.Instance().isReadOnly();
	}

	// ------------------------------------------------------------------ project folder

	/**
	 * Asks for a project folder, starting in initialDir, else in the current one. A valid choice
	 * becomes the current project: its settings are read and the project-change listeners are
	 * told. An invalid one is reported.
	 *
	 * @return true when the project changed
	 */
	public boolean chooseProjectDir(String projectDir, JFrame frame, String initialDir, String appName)
	{
		PropertiesDirChooser chooser = new PropertiesDirChooser(SelroTiaProps.Instance().getChooserHost(), false);
		String startDir = initialDir != null ? initialDir : projectDir;
		chooser.applyProperties(startDir != null ? TsProperties.of("CDir", startDir) : new TsProperties());
		chooser.setParent(frame);
		chooser.setDialogTitle(appName + ": " + SelroTiaMsg.Instance().Get("&Projektverzeichnis_auswaehlen"));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.showOpenDialog();
		if (!chooser.isApproved())
		{
			return false;
		}
		String dir = File_Util.Instance().toCanonicalPath(chooser.getSelectedPath(chooser.getCurrentDirectory()), null, false, 0);
		if (!isValidProjectDir(dir, frame, appName, SelroTiaMsg.Instance().Get("&Kein_gueltiges_Projektverzeichnis")))
		{
			return false;
		}
		SelroTiaProps.Instance().setProjectDir(dir);
		SelroTiaProps.Instance().init();
		ProjectChangeMgr.Instance().notifyProjectChanged();
		return true;
	}

	/**
	 * A project folder is an existing folder that holds at least one type folder. With a parent,
	 * an invalid one is reported there: the title, the text and the folder.
	 */
	public boolean isValidProjectDir(String dir, Component parent, String title, String text)
	{
		boolean valid = false;
		for (int i = 0; dir != null && !valid && i < TYPE_CODES.length; i++)
		{
			valid = File_Util.Instance().isDirectory(dir + "/" + projectSubDirs[i]);
		}
		if (!valid && parent != null)
		{
			MessageBoxes.showError(parent, title, text, dir);
		}
		return valid;
	}

	/**
	 * The project folder a file lies in: the folder above the last type folder of its path
	 * ("/x/P1/PROZESSE/a/b.eyt" gives "/x/P1"); def when the path holds none.
	 */
	public String resolveProjectDir(String path, String def)
	{
		String[] parts = StringUtil.split(File_Util.Instance().convertFileSeparator(path, false), "/");
		for (int i = parts.length - 2; i > 0; i--)
		{
			if (dirIndex(parts[i]) > -1)
			{
				return StringUtil.join(Arrays.copyOfRange(parts, 0, i), "/", "");
			}
		}
		return def;
	}

	/**
	 * The project folder of the chain the chain editor (PKO) opens: the one named at the start,
	 * else the last one; def when it lies in no project folder.
	 */
	public String findPkPath(String lastPkPath, String def)
	{
		String pk = SelroTia_Version_Mgr.stripQuotes(SelroTia_Version_Mgr.Instance().getPkoPath());
		if (pk.length() < 1)
		{
			pk = lastPkPath;
		}
		String dir = resolveProjectDir(SelroTia_Version_Mgr.resolvePath(pk), null);
		return isValidProjectDir(dir, null, null, null) ? dir : def;
	}

	/**
	 * Where choosers start without a stored folder: the program's documents folder, else the
	 * home folder.
	 */
	public String getDefaultDir()
	{
		String dir = ET_Dir.Instance().getDocumentsDir();
		return (dir != null && dir.length() > 0) ? dir : System.getProperty("user.home", ".");
	}

	public String getDefaultDirectory()
	{
		return getDefaultDir();
	}

	/**
	 * Whether the path is neither the project folder nor lies in it.
	 */
	public boolean isOutsideProject(String path)
	{
		File_Util fu = File_Util.Instance();
		String dir = projectDir();
		if (path == null || dir == null)
		{
			return true;
		}
		return !fu.isInDirectory(path, dir) && !StringUtil.equals(fu.toCanonicalPath(path, null, false, 0), fu.toCanonicalPath(dir, null, false, 0), true);
	}

	// ------------------------------------------------------------------ types and paths

	private static String projectDir()
	{
		String dir = SelroTiaProps.Instance().getProjectDir();
		return dir != null ? StringUtil.removeTrailingChar(File_Util.Instance().convertFileSeparator(dir, false), '/') : null;
	}

	private static int typeIndex(int type)
	{
		for (int i = 0; i < TYPE_CODES.length; i++)
		{
			if (TYPE_CODES[i] == type)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The index of the type folder of that name (any case), -1 for another name.
	 */
	private static int dirIndex(String name)
	{
		for (int i = 0; i < TYPE_CODES.length; i++)
		{
			if (projectSubDirs[i].equalsIgnoreCase(name))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The path relative to the project folder ("PROZESSE/a/b.eyt"); a relative path is taken as
	 * such. Null for a path outside the project.
	 */
	private static String projectRelative(String path)
	{
		File_Util fu = File_Util.Instance();
		String p = StringUtil.removeTrailingChar(fu.convertFileSeparator(path, false), '/');
		if (p == null || p.length() < 1 || !fu.isAbsolutePath(p))
		{
			return p;
		}
		String dir = projectDir();
		if (dir == null)
		{
			return null;
		}
		if (!StringUtil.startsWith(p, dir + "/", true))
		{
			// another spelling of the same folder
			p = fu.toCanonicalPath(p, null, false, 0);
			dir = fu.toCanonicalPath(dir, null, false, 0);
		}
		return StringUtil.startsWith(p, dir + "/", true) ? p.substring(dir.length() + 1) : null;
	}

	/**
	 * The path below the folder of the type ("a/b.eyt"), "." for the folder itself; null for a
	 * path elsewhere.
	 */
	private static String typeRelative(String path, int type)
	{
		String rel = projectRelative(path);
		int i = typeIndex(type);
		if (rel == null || i < 0)
		{
			return null;
		}
		if (rel.equalsIgnoreCase(projectSubDirs[i]))
		{
			return ".";
		}
		return StringUtil.startsWith(rel, projectSubDirs[i] + "/", true) ? rel.substring(projectSubDirs[i].length() + 1) : null;
	}

	/**
	 * The type code of a file from its type folder; -1 for other paths. In the project the folder
	 * below the project folder counts, outside it the last type folder of the path.
	 */
	public static int detectTypeFromPath(String path)
	{
		String rel = projectRelative(path);
		if (rel != null)
		{
			int i = dirIndex(StringUtil.substringBefore(rel, "/", false, false, false, rel));
			return i < 0 ? -1 : TYPE_CODES[i];
		}
		int type = -1;
		String[] parts = StringUtil.split(File_Util.Instance().convertFileSeparator(path, false), "/");
		for (int i = 0; i < parts.length - 1; i++)
		{
			int d = dirIndex(parts[i]);
			type = d < 0 ? type : TYPE_CODES[d];
		}
		return type;
	}

	/**
	 * 500 for a process model (one of its nodes links to model elements, NODE.PKOPEN), else 200;
	 * def without a graph.
	 */
	public static int detectGraphTypeFromGraph(Graph graph, int def)
	{
		if (graph == null)
		{
			return def;
		}
		for (Node node : graph.getNodes())
		{
			Properties p = node.getNodeProps();
			if (p != null && StringUtil.length(p.getProperty("NODE.PKOPEN"), true, 0) > 0)
			{
				return 500;
			}
		}
		return 200;
	}

	/**
	 * "P", "PK", "PM", "T" or "B"; def for another code.
	 */
	public static String convertTypeToTypeStr(int type, String def)
	{
		int i = typeIndex(type);
		return i < 0 ? def : TYPE_STRS[i];
	}

	/**
	 * The project-relative folder of a type string: "P" gives "PROZESSE/"; def for another.
	 */
	public static String getTypePrefix(String typeStr, String def)
	{
		int i = Arrays.asList(TYPE_STRS).indexOf(typeStr);
		return i < 0 ? def : projectSubDirs[i] + "/";
	}

	/**
	 * The folder of the type in the current project; def for another code.
	 */
	public static String getRootPath(int type, String def)
	{
		int i = typeIndex(type);
		String dir = projectDir();
		return (i < 0 || dir == null) ? def : dir + "/" + projectSubDirs[i];
	}

	/**
	 * The path below the folder of the type, "a/b" for "<project>/PROZESSE/a/b.eyt" with
	 * stripExtension; def for a path elsewhere.
	 */
	public static String toRelativePath(String path, int type, boolean stripExtension, String def)
	{
		String rel = typeRelative(path, type);
		if (rel == null)
		{
			return def;
		}
		return stripExtension ? StringUtil.stripTrailingString(rel, ".eyt", true) : rel;
	}

	public static String convertToRelativePath(String path, int type, boolean stripExtension, String def)
	{
		return toRelativePath(path, type, stripExtension, def);
	}

	public static String formatPath(String path, int type, boolean stripExtension, String def)
	{
		return toRelativePath(path, type, stripExtension, def);
	}

	public static String getPathBase(String path, int type, boolean stripExtension, String def)
	{
		return toRelativePath(path, type, stripExtension, def);
	}

	public static String stripTypeRoot(String path, int type, boolean stripExtension, String def)
	{
		return toRelativePath(path, type, stripExtension, def);
	}

	public static String convertPathToLinkPath(String path, int type, boolean stripExtension, String def)
	{
		return toRelativePath(path, type, stripExtension, def);
	}

	public static String abbreviate(String path, int type, boolean stripExtension, String def)
	{
		return toRelativePath(path, type, stripExtension, def);
	}

	public static String abbreviatePath(String path, int type, String def)
	{
		return toRelativePath(path, type, false, def);
	}

	/**
	 * The path below the folder of the type, with its extension; "." for the folder itself.
	 */
	public static String convertAbsPathToRelativePath(String path, int type, String def)
	{
		return toRelativePath(path, type, false, def);
	}

	/**
	 * A path below the folder of the type made absolute; an absolute path stays.
	 */
	public static String convertRelativePathToAbsPath(String path, int type, String def)
	{
		String root = getRootPath(type, null);
		if (path == null || root == null)
		{
			return def;
		}
		if (File_Util.Instance().isAbsolutePath(path))
		{
			return path;
		}
		return ".".equals(path) ? root : root + "/" + path;
	}

	// ------------------------------------------------------------------ names and titles

	/**
	 * The name of a project file: its path below its type folder without extension ("a/b"),
	 * outside the project its base name. typeOut, when given, receives the type code.
	 */
	public String convertFullPathToName(String path, int[] typeOut)
	{
		int type = detectTypeFromPath(path);
		if (typeOut != null && typeOut.length > 0)
		{
			typeOut[0] = type;
		}
		String rel = typeRelative(path, type);
		return File_Util.Instance().removeExtension(rel != null ? rel : File_Util.Instance().getBaseName2(path));
	}

	private String nameOf(String path, String def)
	{
		return (path == null || path.length() < 1) ? def : convertFullPathToName(path, null);
	}

	public String getProcessName(String path, String def)
	{
		return nameOf(path, def);
	}

	public String getProzessName(String path, String def)
	{
		return nameOf(path, def);
	}

	public String getProcessChainName(String path, String def)
	{
		return nameOf(path, def);
	}

	public String getProcessModelName(String path, String def)
	{
		return nameOf(path, def);
	}

	public String getProzessmodellName(String path, String def)
	{
		return nameOf(path, def);
	}

	public String getTextName(String path, String def)
	{
		return nameOf(path, def);
	}

	public String getImageName(String path, String def)
	{
		return nameOf(path, def);
	}

	public String getExportFileName(String path, String def)
	{
		return nameOf(path, def);
	}

	public String getDisplayName(String path, String def)
	{
		return nameOf(path, def);
	}

	public String getDisplayName(String path, String def, int type)
	{
		return nameOf(path, def);
	}

	public String getProzessTitle(String path, String def)
	{
		return nameOf(path, def);
	}

	public String getProzessmodellTitle(String path, String def)
	{
		return nameOf(path, def);
	}

	/**
	 * The file's base name without extension ("b" for ".../a/b.eyt").
	 */
	public String getShortName(String path, String def)
	{
		return path == null ? def : File_Util.Instance().getBaseName2(path, true);
	}

	public String getShortName(int type, String path)
	{
		return getShortName(path, null);
	}

	/**
	 * "P:a/b" for "<project>/PROZESSE/a/b.eyt", the type string and the name.
	 */
	public String getShortFileId(String path, String def)
	{
		if (path == null || path.length() < 1)
		{
			return def;
		}
		int[] type = new int[1];
		String name = convertFullPathToName(path, type);
		String typeStr = convertTypeToTypeStr(type[0], null);
		return typeStr != null ? typeStr + ":" + name : name;
	}

	/**
	 * The project-relative path without ".eyt", as chains name their elements ("PROZESSE/a/b");
	 * def for a path outside the project.
	 */
	public String getRelativePath(String path, String def)
	{
		String rel = projectRelative(path);
		return rel != null ? StringUtil.stripTrailingString(rel, ".eyt", true) : def;
	}

	public String getRelativePath(String path, String def, int type)
	{
		return toRelativePath(path, type, true, def);
	}

	public String getProcessPath(String path, String def, int type)
	{
		return toRelativePath(path, type, true, def);
	}

	public String buildModelPath(String path, String def, int type)
	{
		return toRelativePath(path, type, true, def);
	}

	/**
	 * The type code of a chain element ("PROZESSE/a/b").
	 */
	public int getElementType(String element)
	{
		return detectTypeFromPath(element);
	}

	/**
	 * The name of a chain element without its type folder ("a/b").
	 */
	public String getElementName(String element)
	{
		return toRelativePath(element, detectTypeFromPath(element), true, element);
	}

	/**
	 * The index in projectSubDirs of a chain element's type folder, -1 for none.
	 */
	public int getElementPathIndex(String element)
	{
		return typeIndex(detectTypeFromPath(element));
	}

	/**
	 * The label of the type folder at that index of projectSubDirs; def for another folder.
	 */
	public String getPathLabel(int index, String def)
	{
		return (index < 0 || index >= TYPE_CODES.length) ? def : SelroTiaMsg.Instance().Get(TYPE_LABELS[index]);
	}

	/**
	 * "Prozess", "Prozesskette", "Prozessmodell", "Text" or "Bild"; def for another code.
	 */
	public String getTypeText(int type, String def)
	{
		return getPathLabel(typeIndex(type), def);
	}

	public String getProcessName(int type, String def)
	{
		return getTypeText(type, def);
	}

	/**
	 * The type and the name: "Prozess: a/b"; def without a path.
	 */
	public String getTitle(String path, String def)
	{
		if (path == null || path.length() < 1)
		{
			return def;
		}
		String label = getTypeText(detectTypeFromPath(path), null);
		return label != null ? label + ": " + nameOf(path, def) : nameOf(path, def);
	}

	public String getDocumentTitle(String path, String def)
	{
		return getTitle(path, def);
	}

	public String getDocProperties(String path, String def)
	{
		return getTitle(path, def);
	}

	/**
	 * The prefix, " - " and the name: "Text - a/b" (a window title; ':' starts the owner part).
	 */
	public String buildTitle(String path, String prefix)
	{
		return StringUtil.length(prefix, true, 0) > 0 ? prefix + " - " + nameOf(path, "") : nameOf(path, "");
	}

	/**
	 * The prefix directly followed by the name.
	 */
	public String getProcessCaption(String path, String prefix)
	{
		return StringUtil.toString(prefix, false, "") + nameOf(path, "");
	}

	public String getChainCaption(String path, String prefix)
	{
		return getProcessCaption(path, prefix);
	}

	public String getModelCaption(String path, String prefix)
	{
		return getProcessCaption(path, prefix);
	}

	/**
	 * The status text, a blank and the name: "Prozess: a/b" for "Prozess:".
	 */
	public String formatProzessName(String path, String status)
	{
		return StringUtil.length(status, true, 0) > 0 ? status + " " + nameOf(path, "") : nameOf(path, "");
	}

	public String formatImageName(String path, String status)
	{
		return formatProzessName(path, status);
	}

	public String formatTextName(String path, String status)
	{
		return formatProzessName(path, status);
	}

	/**
	 * The name of an export file: the base name and the type suffix (".P", ".PM" ...), "b.P".
	 */
	public String buildFileName(String suffix, String path)
	{
		return StringUtil.toString(getShortName(path, null), false, "") + StringUtil.toString(suffix, false, "");
	}

	public String getExportBaseName(String suffix, String path)
	{
		return buildFileName(suffix, path);
	}

	public String getFileBaseName(String suffix, String path)
	{
		return buildFileName(suffix, path);
	}

	/**
	 * The header of an export: the title, the owner line (with the last-modified text when
	 * allowed) and the type code; null without a path.
	 */
	public static Triple getHeaderInfo(String path, Object doc, boolean allowLastModified, String def)
	{
		if (path == null || path.length() < 1)
		{
			return null;
		}
		String owner = ProcessOwnerResolver.resolve(doc, path, allowLastModified, def).toText(true, allowLastModified);
		return new Triple(Instance().getTitle(path, def), owner, detectTypeFromPath(path));
	}

	/**
	 * The title and the owner line of an exported graph.
	 */
	public static ValuePair getExportInfo(String path, Graph graph, boolean allowLastModified, String def)
	{
		Triple header = getHeaderInfo(path, graph, allowLastModified, def);
		return header != null ? new ValuePair(header.first, header.second) : new ValuePair(def, def);
	}

	/**
	 * The description of a graph (GRAPH.TEXT) as plain text; def when it has none.
	 */
	public static String getComment(Properties props, String def)
	{
		String text = props != null ? StringUtil.trim(RTF_Util.toPlainText(props.getProperty("GRAPH.TEXT"))) : null;
		return StringUtil.length(text, true, 0) > 0 ? text : def;
	}

	public static String getGraphComment(Properties props, String def)
	{
		return getComment(props, def);
	}

	/**
	 * The logo of the reports (REPORT.HEADER.ICON, "path[;N%]", relative to cfg/); def when none
	 * is set or the file is missing.
	 */
	public String getCompanyLogoPath(String path, String def)
	{
		String icon = StringUtil.trim(SelroTiaProps.Instance().getString("PROJECTPROPS", "REPORT.HEADER.ICON", null));
		icon = StringUtil.substringBefore(icon, ";", false, false, true, icon);
		if (StringUtil.length(icon, true, 0) < 1)
		{
			return def;
		}
		if (!File_Util.Instance().isAbsolutePath(icon))
		{
			icon = SelroTiaProps.Instance().getProjectCfgDir() + "/" + icon;
		}
		return File_Util.Instance().isFile(icon) ? icon : def;
	}

	/**
	 * The lines that confirm a new project: the question, its folder and, with mode 1, the
	 * folders made in it.
	 */
	public static String[] buildCreateProjectText(String path, int mode)
	{
		List<String> lines = new ArrayList<String>();
		lines.add(SelroTiaMsg.Instance().Get("&projectnew.Projekt_erstellen?"));
		lines.add(path);
		if (mode == 1)
		{
			lines.add(StringUtil.join(projectSubDirs, ", ", ""));
		}
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * The text for an error code; def when given.
	 */
	public String getErrorMessage(int code, String def)
	{
		return def != null ? def : SelroTiaMsg.Instance().Get("&Fehler") + ": " + code;
	}

	// ------------------------------------------------------------------ lists and VProzess texts

	/**
	 * The entries of a "|" list; empty entries stay, so that each keeps its place among the id
	 * flags. Null or "" gives an empty list.
	 */
	public ArrayList<String> convertFromPropertyString(String value)
	{
		ArrayList<String> list = new ArrayList<String>();
		if (value != null && value.length() > 0)
		{
			list.addAll(Arrays.asList(StringUtil.split(value, "|")));
		}
		return list;
	}

	public String convertToPropertyString(List<?> values)
	{
		return StringUtil.join(values, "|");
	}

	public String joinValues(List<?> values)
	{
		return convertToPropertyString(values);
	}

	/**
	 * The VProzess references of a graph (GRAPH.VPROZESS).
	 */
	public List<String> getVProzessList(Graph graph)
	{
		Properties p = graph != null ? graph.getGraphProps() : null;
		return convertFromPropertyString(p != null ? p.getProperty("GRAPH.VPROZESS") : null);
	}

	/**
	 * The VProzess references of a node (NODE.VPROZESS).
	 */
	public List<String> getVProzessList(Node node)
	{
		Properties p = node != null ? node.getNodeProps() : null;
		return convertFromPropertyString(p != null ? p.getProperty("NODE.VPROZESS") : null);
	}

	/**
	 * 200 for a process reference "P:<name>", 100 for a chain "PK:<name>", else def.
	 */
	public int detectTypeFromVProzessText(String text, int def)
	{
		if (text != null && text.startsWith("PK:"))
		{
			return 100;
		}
		return (text != null && text.startsWith("P:")) ? 200 : def;
	}

	public String stripTypeFromVProzessText(String text)
	{
		int type = detectTypeFromVProzessText(text, -1);
		return type < 0 ? text : text.substring(type == 100 ? 3 : 2);
	}

	/**
	 * The file of a VProzess reference: "<project>/PROZESSE/<name>.eyt", for "PK:" in
	 * PROZESSKETTEN; a reference without a type is a process.
	 */
	public String getFullPathFromVProzessText(String text)
	{
		if (text == null)
		{
			return null;
		}
		String dir = projectSubDirs[typeIndex(detectTypeFromVProzessText(text, 200))];
		return SelroTiaProps.Instance().getProjectDir() + "/" + dir + "/" + stripTypeFromVProzessText(text) + ".eyt";
	}
}
