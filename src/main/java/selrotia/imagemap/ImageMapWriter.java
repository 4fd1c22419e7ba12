/*
 * Turns project files into HTML pages for a web export. For a graph it writes a PNG, builds an
 * HTML image map whose areas cover the header strip, the swimlane headers and the nodes, and fills
 * a page template. While building the map, buildImageMap records one popup-menu entry per area
 * under a "popupmenuN" key and appends dialog markup to a shared buffer. buildCategoryMenus or
 * buildPopupMenus later turns those entries into nested ul lists. The buffer is then copied into
 * the page and cleared, so the map must be built before the menus and before the buffer is read.
 * Chain pages become numbered link lists, and text pages merge paragraphs from a temporary HTML
 * export into the template with Jsoup.
 */
package selrotia.imagemap;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import ts.gui.HtmlEscape;
import ts.gui.Messages;
import core.util.File_Util;
import core.util.IOUtil;
import core.util.LinkUtil;
import core.util.MapUtil;
import core.util.NumberUtil;
import core.util.PathUtil;
import core.util.StringUtil;
import core.util.TsProperties;
import core.util.ValuePair;
import ts.util.ptypes.IntList;

import selrotia.CategoryMessages;
import selrotia.ET_Dir;
import selrotia.HtmlTextUtil;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.ProcessOwnerResolver;
import selrotia.RefPath;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Graph_NZ;
import selrotia.diag.EditUtil;
import selrotia.diag.Rollen_RowHeader;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.Graph_Util;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.util.ProcessChainRefs;
import selrotia.util.ProzessModell_Util;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextIO;

/**
 * Holds per-page state between builder calls (menu maps, dialog counter and buffer, scratch
 * replacements), so on one instance each create method must finish before the next begins.
 */
class ImageMapWriter {

	/**
	 * Receives conversion messages from resolveFilePath; may be null, and that method checks for
	 * it before logging.
	 */
	WebExportPanel log;


	/**
	 * Menu entries for header-strip areas, keyed by the same "popupmenuN" string the area carries
	 * in data-popupmenu. Insertion order is kept so menus come out in area order; buildImageMap
	 * clears this map on every call.
	 */
	private Map<String,ImageMapConfigEntry> graphPopupMenus = new LinkedHashMap<String,ImageMapConfigEntry>();
	/**
	 * Menu entries for node areas, with the same key scheme and lifecycle as graphPopupMenus;
	 * createFromProzessmodell renders them with buildPopupMenus, the other graph page with
	 * buildCategoryMenus.
	 */
	private Map<String,ImageMapConfigEntry> nodePopupMenus = new LinkedHashMap<String,ImageMapConfigEntry>();

	private static DecimalFormat zeroFormat = new DecimalFormat("0");

	/**
	 * Scratch map for ${...} placeholders, shared by several builders; each use clears it first,
	 * so it only ever holds the keys of the tag being built.
	 */
	private Map<String,String> replacements = new HashMap<String,String>();

	/**
	 * Value of every target attribute written for outgoing links, except dialog links and process
	 * menu items, which use _self.
	 */
	private String linkTarget = "_blank";

	/**
	 * Menu link texts longer than this many characters are cut with "..." in buildCategoryMenus;
	 * the constructor replaces the 64 default with a project property.
	 */
	private int tooltipMaxLen = 64;

	/**
	 * Set by each create method from the project directory; the method returns false at once when
	 * it comes out empty.
	 */
	private String baseName;

	/**
	 * First segment of every web path built here ("/" + projectId + "/..."). It is joined by plain
	 * concatenation, so it must be set before any create method runs.
	 */
	String projectId;

	/**
	 * Project subfolder searched for referenced documents that are not found elsewhere; read from
	 * project properties, default "DOKUMENT".
	 */
	String docDir;

	/**
	 * Passed to every CheckState.queryState call; an UNCHECKED answer sends links to the
	 * page-not-found page or drops them, and only DEFAULT mode also applies
	 * ImageMap_Util.isUncheckedFile.
	 */
	CheckMode checkMode = CheckMode.DEFAULT;

	/**
	 * Running number shared by all dialog fragments on a page. The fragment gets IDX = dialogCount
	 * and its link calls displayDialog('dialog_' + dialogCount), so both must come from the same
	 * increment.
	 */
	private int dialogCount;

	/**
	 * Collects dialog div markup from every builder until the create method puts it into the
	 * template under "dialoglist".
	 */
	private StringBuilder dialogBuffer = new StringBuilder();

	/**
	 * Marks that pageNotFoundLink has been built; once true, the link is reused as is.
	 */
	boolean pageNotFoundLoaded;

	private String pageNotFoundLink;


	/**
	 * Reads the tooltip length from the project properties and the document folder from
	 * PROJECTPROPS, falling back to 64 and "DOKUMENT".
	 */
	ImageMapWriter(WebExportPanel log) {
		this.log = log;
		tooltipMaxLen = TsProperties.getInt(SelroTiaProps.Instance().getProjectProps(), "IDPROPERTY.DISPLAY.TURTLE.CATEGORY.TOOLTIP.LEN", 64);
		docDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
	}

	void setOpenInNewWindow(boolean openInNewWindow) {
		this.linkTarget = (openInNewWindow ? "_blank" : "_self");
	}

	/**
	 * Call after the buffer has been copied into a page; otherwise the next page would repeat
	 * these dialogs and continue their numbering.
	 */
	void clearDialogs() {
		dialogCount = 0;
		dialogBuffer.delete(0, dialogBuffer.length());
	}

	void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * Returns the map element, or "" when the graph is not a Diagram_Graph or has no bounds. Each
	 * area's coordinates are graph coordinates shifted by the export offsets and multiplied by
	 * xmox/ymox. withProzess adds header-strip and swimlane areas and skips nodes that are not
	 * real. With withProzessmodell, or without withProzess, nodes with a reference link also get a
	 * direct-link area. As a side effect it fills graphPopupMenus, nodePopupMenus and
	 * dialogBuffer.
	 */
	private String buildImageMap(Graph graph, boolean withProzess, boolean withProzessmodell, String path,
			int exportWidth, int exportHeight, int graph_exportXOff, int graph_exportYOff) {

		// Start each page with empty menu maps so entries from the previous graph do not reach
		// this page's menus.
		graphPopupMenus.clear();
		nodePopupMenus.clear();
		// Early returns discard the started StringBuilder and yield an empty string, so the page
		// is left without any map element.
		String mapTag = "";
		Diagram_Graph dgraph = null;
		if (graph instanceof Diagram_Graph) {
			dgraph = (Diagram_Graph)graph;
		}
		if (dgraph == null) {
			return mapTag;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<").append("map name=\"map\"").append(">").append(StringUtil.LSEP);

		Rectangle2D graphbounds =  graph.getBounds(null, 0);
		if (graphbounds == null) {
			return mapTag;
		}
		double svg_width = graphbounds.getWidth();
		double svg_height = graphbounds.getHeight() + graph_exportYOff;

		double imgMap_Area_width = exportWidth;
		double imgMap_Area_height = exportHeight;

		double xratio = imgMap_Area_width / svg_width;
		double yratio = imgMap_Area_height / svg_height;

		yratio = NumberUtil.roundToInteger(imgMap_Area_width * ( svg_height / svg_width )) / svg_height;

		// Scale factors applied to every coordinate below; at 1.0 an area coordinate is the graph
		// coordinate plus the export offset.
		double xmox = 1.0;
		double ymox = 1.0;

		// Used to decide whether a referenced path lies inside the project, and to build fallback
		// file locations.
		String projectdir = SelroTiaProps.Instance().getProjectDir();
		// Numbers both area ids and popup menu keys for this page. It is incremented before every
		// area, so ids and keys never repeat: area1, title2, areap3 with popupmenu3, and so on.
		int rowHeader_count= 0;
        // Caption for the header menu and the header dialog; replaced by the process-model name
        // when withProzessmodell is set.
        String baseFileText = SelroTiaUtil.Instance().getProzessName(path, null);

        if (withProzessmodell) {
            baseFileText = SelroTiaUtil.Instance().getProzessmodellName(path, null);
        }

        Properties props = graph.getGraphProps();

        // Header-strip and swimlane areas exist only for process pages that have graph properties.
        if (withProzess && props != null) {

        		// right half of the header strip: references of the graph
        		if (graph.hasExtraGraphInfo()) {
        			// One reference becomes a direct link on the right header half; several
        			// references keep the area as a popup-menu trigger.
        			List refPathList = Graph_Util.getAllReferences(null, graph, true, false, null);
	        		int refCount = refPathList == null ? 0 : refPathList.size();
	        		if (refCount > 0) {
		        		double xmin = 0.0;
		        		double ymin = 0.0;
		        		double graphWdh = graphbounds.getWidth();
		        		double graphHgt = graph_exportYOff;
		        		// The right half starts one unit past the middle and spans the strip
		        		// height given by the Y offset. For a width of 800 this gives x from 401
		        		// to 800 and y from 0 to graph_exportYOff.
		        		int xmi = (int)(xmin * xmox + (graphWdh / 2.0 + 1.0));
		        		int ymi = (int)(ymin * ymox);
		        		String coords = xmi + "," + ymi + "," + (int)(graphWdh * xmox) + "," + (ymi + (int)(graphHgt * ymox));
		        		rowHeader_count++;
		        		// The entry is registered whichever form the area takes, so the page still
		        		// gets its menu markup even when the area becomes a direct link.
		        		ImageMapConfigEntry configEntry = new ImageMapConfigEntry();
		        		configEntry.title = baseFileText;
		        		configEntry.path = "popupmenu" + rowHeader_count;
		        		TsProperties cprops = new TsProperties(props);
		        		configEntry.properties = cprops;
		        		graphPopupMenus.put(configEntry.path, configEntry);
		        		// Default form: the area opens the popup menu named in data-popupmenu;
		        		// ${coords} and ${id} are filled in after the form is chosen.
		        		String tmpstr = "<area" + " href=\"#\"" + " shape=\"rect\"" + " coords=\"${coords}\"" + " id=\"area" + rowHeader_count + "\"" + " data-popupmenu=\"${id}\"" + ">";
		        		// Resolving a single reference: URLs are kept, and UNC paths are turned
		        		// into URLs. Paths under the project directory become project web paths
		        		// with ".eyt" swapped for ".html" when the target is a file; other paths
		        		// are looked up under docDir and linked only if that file exists.
		        		if (refCount == 1) {
		        			boolean exportRef = true;
		        			boolean graphRef = true;
		        			RefPath refPath = (RefPath)refPathList.get(0);
		        	        String projref = refPath.ref;
		        	        String fullPath = refPath.path != null ? refPath.path : projref;
		        	        String title = fullPath;
		        	        boolean isAbsPath = PathUtil.isUrl(fullPath, 0);
		        	        if (!isAbsPath) {
		        	        	exportRef = false;
		        	        	boolean isUNCPath = File_Util.Instance().isUNCPath(projref);
		        	        	if (isUNCPath) {
		        	        		exportRef = true;
		        	        		projref = PathUtil.uncToUrl(projref, true, 0);
		        	        	}
		        	        	// Example: fullPath projectdir + "/PROZESSE/a.eyt" strips to title
		        	        	// "PROZESSE/a.eyt", becomes the web path of "/" + projectId +
		        	        	// "/PROZESSE/a.eyt", and ends in ".html".
		        	        	boolean inProject = !isUNCPath && StringUtil.startsWith(fullPath, projectdir, true);
		        	        	if (inProject) {
									exportRef = true;
			        	        	graphRef = File_Util.Instance().isFile(fullPath);
			        	        	title = StringUtil.stripLeadingString(fullPath, projectdir, true);
			        	        	title = StringUtil.trimChars(title, "/");
			        	        	projref = ImageMap_Util.toWebPath("/" + projectId + "/" + title);
			        	        	// When the in-project path is not a file, graphRef stays
			        	        	// false, so the area keeps its popup-menu form below even
			        	        	// though exportRef is true.
			        	        	if (graphRef) {
										if (StringUtil.endsWith(projref, ".eyt", false)) {
											projref = StringUtil.stripTrailingString(projref, ".eyt", false) + ".html";
										}
			        	        	} else {
			        	        		exportRef = true;
			        	        	}
			        	        } else {
			        	        	String scriptFileName = projectdir + "/" + docDir + "/" + projref;
				        	        graphRef = File_Util.Instance().isFile(scriptFileName);
				        	        if (graphRef) {
					        	        exportRef = true;
					        	        projref = docDir + "/" + projref;
				        	        }
			        	        }
		        	        }
		        	        if (exportRef) {
		        	        	if (graphRef) {
			        	        	// The tooltip prefers the reference's short text (ktxt) and
			        	        	// otherwise shows the file name without ".eyt".
			        	        	String ttt = title;
		        	        		if (refPath!=null && refPath.ktxt != null) {
		        	        			ttt = refPath.ktxt;
		        	        		} else if (StringUtil.endsWith(ttt, ".eyt", false)) {
		        	        			ttt = File_Util.Instance().stripExtension(title);
		        	        		}
		        					tmpstr = "<area href=\"" + projref + "\" target=\"" + linkTarget + "\" shape=\"rect\" coords=\"${coords}\" id=\"area" + rowHeader_count + "\" class=\"p_ttt\" title=\"" + HtmlEscape.escape(ttt) + "\">";
		        	        	}
		        	        }
	        			}
						// The direct-link form carries no ${id} placeholder, so only ${coords}
						// takes effect there.
						replacements.clear();
						replacements.put("id", configEntry.path);
						replacements.put("coords", coords);
						tmpstr = StringUtil.replaceVars(tmpstr, replacements, "");
						sb.append(tmpstr).append(StringUtil.LSEP);
	        		}
		        }

				// left half of the header strip: process owner and graph text
				String rprox = ProcessOwnerResolver.resolve(graph, path, true, "").getText(false, true);
        		// The owner text counts only when it is non-empty; together with the plain
        		// GRAPH.TEXT it decides whether the left half gets an area.
        		boolean hasRprox = (rprox != null && rprox.length() > 0);

				String graphText = props.getProperty("GRAPH.TEXT", "");
				String rlct = RTF_Util.toPlainText(graphText);
				if (hasRprox || rlct.length() > 0) {
					String namestr = "";
					if (hasRprox) {
						namestr += CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.TXT") + ": " + rprox;
					}
					if (rlct.length() > 0) {
						// "<hr>" separates owner and text only when both are present; the whole
						// string is HTML-escaped before it goes into the title attribute.
						namestr += (hasRprox ? "<hr>" : "") + rlct;
					}
					String idStr = HtmlEscape.escape(namestr);

	        		double xmin = 0.0;
	        		double ymin = 0.0;
	        		double width = graphbounds.getWidth() / 2.0;
					int xmi = (int)(xmin * xmox);
					int ymi = (int)(ymin * ymox);
					// The left half spans half the graph width plus twice the X offset. With width
					// 800 and X offset 10 that gives x from 0 to 420 and y from 0 to the Y offset.
					int xma = (int)(width * xmox + 2 * graph_exportXOff);
					int yma = ymi + (int)((graph_exportYOff) * ymox);
					String coords = xmi + "," + ymi + "," + xma + "," + yma;
					// Without graph text the area calls displayDialog with an empty id. With text,
					// a Dialog_Div4 fragment is appended and the href names it, for example
					// displayDialog('dialog_3', 'name') for the third dialog on the page.
					String href = "javascript:displayDialog('');";
					if (rlct.length() > 0) {
						dialogCount++;
						String bodyText = HtmlTextUtil.extractBody(graphText, false, null);
						String rproxStr = HtmlEscape.escape(rprox);
						String dialogPart = IndexGenerator.readTemplate("Dialog_Div4_Template.html");
						TsProperties cprops = new TsProperties();
						cprops.setInt("IDX", dialogCount);
						cprops.setString("TXT", bodyText);
						cprops.setString("POW", rproxStr);
						dialogPart = StringUtil.replaceVars(dialogPart, cprops.getProperties(), "");
						dialogBuffer.append(dialogPart).append(StringUtil.LSEP);
						// The caption sits inside a JavaScript string inside an attribute, so
						// toScriptArg escapes backslashes and apostrophes before HTML escaping.
						href = "javascript:displayDialog('" + "dialog_" + dialogCount + "', '" + toScriptArg(baseFileText) + "');";
					}
					rowHeader_count++;
					String tmpstr = "<area href=\"" + href + "\" shape=\"rect\" coords=\"${coords}\" id=\"title" + rowHeader_count + "\" class=\"p_ttt\" title=\"${ttt}\">";
					replacements.clear();
					replacements.put("ttt", idStr);
					replacements.put("coords", coords);
					tmpstr = StringUtil.replaceVars(tmpstr, replacements, "");
					sb.append(tmpstr).append(StringUtil.LSEP);
				}


				// swimlane headers on the left edge
				if (graph.isRollenEnabled()) {
					int xmi = 0;
					int ymi = graph_exportYOff;
					List rollen = dgraph.getRolleList();
					List rolleIdList = dgraph.getRolleIdList();
					IntList ytlist = dgraph.getRowHeightList();
					int rollenSize = rollen != null ? rollen.size() : 0;
					for (int i = 0; i < rollenSize; i++) {
						String idStr = (String)rollen.get(i);
						// rolleIdList and the row-height list are read by the same index as the
						// role list, so all three must have the same length.
						boolean isId = ((Boolean)rolleIdList.get(i)).booleanValue();
						if (isId) {
							String formatted_text_ktxt = IdProperty_Mgr.Instance().getDisplayTextForID("KTXT", false, "GRAPH.ROLLE", idStr);
							String formatted_text_txt = IdProperty_Mgr.Instance().getDisplayTextForID("TXT", false, "GRAPH.ROLLE", idStr);
							String formatted_text_ref = IdProperty_Mgr.Instance().getDisplayTextForID("REF", false, "GRAPH.ROLLE", idStr);
							// The set drops repeated texts but keeps their order, so KTXT "A", TXT
							// "A" and an empty REF give "A<hr>".
							LinkedHashSet<String> lset = new LinkedHashSet<String>();
							lset.add(StringUtil.toString(formatted_text_ktxt, true, ""));
							lset.add(StringUtil.toString(formatted_text_txt, true, ""));
							lset.add(StringUtil.toString(formatted_text_ref, true, ""));
							int ii = 0;
							StringBuilder sbNameStr = new StringBuilder();
							for (Iterator<String> iter = lset.iterator(); iter.hasNext();) {
								if (ii > 0) {
									sbNameStr.append("<hr>");
								}
								String vstr = iter.next();
								sbNameStr.append(vstr);
								ii++;
							}
							idStr = sbNameStr.toString();
						}
						String idStrTo = HtmlEscape.escape(idStr);
						int yh = ytlist.get(i);
						int ymax = ymi + yh;
						String coords = xmi + "," + ymi + "," + (int)(Rollen_RowHeader.SWIMLANE_LEFT_WIDTH * xmox) + "," + (int)(ymax * ymox);
						rowHeader_count++;
						String tmpstr = "<area href=\"javascript:displayDialog('');\" shape=\"rect\" coords=\"${coords}\" id=\"title" + rowHeader_count + "\" class=\"p_ttt\" title=\"${ttt}\">";
						replacements.clear();
						replacements.put("ttt", idStrTo);
						replacements.put("coords", coords);
						tmpstr = StringUtil.replaceVars(tmpstr, replacements, "");
						sb.append(tmpstr).append(StringUtil.LSEP);
						ymi = ymax;
					}
				}
			}


		// The node array is walked from the end, so the last node of the collection gets the first
		// area; where areas overlap, browsers use the first matching area in the map.
		Collection nodes = graph.getNodes();
		if (nodes == null) {
			nodes = new ArrayList();
		}

		int nodes_count = (nodes != null ? nodes.size() : 0);
		Node[] nodesArray = (Node[])nodes.toArray(new Node[nodes_count]);
		for (int i = nodes_count - 1; i > -1; i--) {

			Node node = nodesArray[i];
			if (node == null) {
				continue;
			}
			boolean isRealNode = node.isRealNode();
			// Process pages give no areas to nodes that are not real.
			if (withProzess && ! isRealNode) {
				continue;
			}

			Rectangle2D bounds = node.getBoundsRef();
			props = node.getNodeProps();
			if (props == null) {
				props = new Properties();
			}


			boolean area_from_menu = false;
			// Nodes with references get a menu-trigger area, or a direct link when there is
			// exactly one resolvable reference.
			if (node.hasExtraNodeInfo()) {
				List refPathList = Node_Util.getAllReferences(node);
				int refCount = refPathList == null ? 0 : refPathList.size();
				if (refCount > 0) {
			        props.getProperty("NODE.TEXT", "");
					double xmin = bounds.getX();
					double ymin = bounds.getY();
					double xminw = bounds.getWidth();
					double xminh = bounds.getHeight();
					int xmi = (int)(xmin * xmox + graph_exportXOff);
					int ymi = (int)(ymin * ymox + graph_exportYOff);
					int xma = xmi + (int)(xminw * xmox);
					int yma = ymi + (int)(xminh * ymox);
					// The polygon is the lower-right triangle of the node box. For a box 110..190
					// by 90..120 it is "110,120,190,120,190,90"; the text area below uses the
					// upper-left triangle, so both fit on one node.
					String coords = xmi + "," + yma + "," + xma + "," + yma + "," + xma + "," + ymi;
					rowHeader_count++;
					ImageMapConfigEntry configEntry = new ImageMapConfigEntry();
					// The menu title comes from getNodeText, which removes quotes and newlines
					// from the node text.
					configEntry.title = getNodeText(props);
					configEntry.path = "popupmenu" + rowHeader_count;
					TsProperties cprops = new TsProperties(props);
					configEntry.properties = cprops;
					nodePopupMenus.put(configEntry.path, configEntry);
					area_from_menu = true;
					String tmpstr =  "<area href=\"#\" shape=\"poly\" coords=\"${coords}\" id=\"areap" + rowHeader_count  + "\"" + " data-popupmenu=\"${id}\">";
					if (refCount == 1) {
		        			boolean exportRef = true;
		        			boolean graphRef = true;
		        			RefPath refPath = (RefPath)refPathList.get(0);
		        	        String projref = refPath.ref;
		        	        String fullPath = refPath.path;
		        	        // Unlike the header strip, a missing path falls back to the
		        	        // reference's location under docDir before the raw reference is used.
		        	        if (fullPath == null && projref != null) {
		        	        	fullPath = projectdir + "/" + docDir + "/" + projref;
		        	        }
		        	        if (fullPath == null) {
		        	        	fullPath = projref;
		        	        }
		        	        String title = fullPath;
		        	        boolean isAbsPath = PathUtil.isUrl(fullPath, 0);
		        	        if (!isAbsPath) {
		        	        	exportRef = false;
		        	        	boolean isUNCPath = File_Util.Instance().isUNCPath(projref);
		        	        	if (isUNCPath) {
		        	        		exportRef = true;
		        	        		projref = PathUtil.uncToUrl(projref, true, 0);
		        	        	}
		        	        	boolean inProject = !isUNCPath && StringUtil.startsWith(fullPath, projectdir, true);
		        	        	if (inProject) {
									exportRef = true;
			        	        	graphRef = File_Util.Instance().isFile(fullPath);
			        	        	title = StringUtil.stripLeadingString(fullPath, projectdir, true);
			        	        	title = StringUtil.trimChars(title, "/");
			        	        	projref = ImageMap_Util.toWebPath("/" + projectId + "/" + title);
			        	        	if (graphRef) {
										if (StringUtil.endsWith(projref, ".eyt", false)) {
											projref = StringUtil.stripTrailingString(projref, ".eyt", false) + ".html";
										}
			        	        	} else {
			        	        		exportRef = true;
			        	        	}
			        	        } else {
			        	        	String scriptFileName = projectdir + "/" + docDir + "/" + projref;
				        	        graphRef = File_Util.Instance().isFile(scriptFileName);
				        	        if (graphRef) {
					        	        exportRef = true;
					        	        projref = docDir + "/" + projref;
				        	        }
			        	        }
		        	        }
		        	        if (exportRef) {
		        	        	if (graphRef) {
			        	        	String ttt = title;
		        	        		if (refPath!=null && refPath.ktxt != null) {
		        	        			ttt = refPath.ktxt;
		        	        		} else if (StringUtil.endsWith(ttt, ".eyt", false)) {
		        	        			ttt = File_Util.Instance().stripExtension(title);
		        	        		}
		        					tmpstr = "<area href=\"" + projref + "\" target=\"" + linkTarget + "\" shape=\"poly\" coords=\"${coords}\" id=\"areap" + rowHeader_count  + "\"" + " class=\"p_ttt\" title=\"" + HtmlEscape.escape(ttt) + "\">";
		        	        	}
		        	        }
	        			}
					replacements.clear();
					replacements.put("id", configEntry.path);
					replacements.put("coords", coords);
					tmpstr = StringUtil.replaceVars(tmpstr, replacements, "");
					sb.append(tmpstr).append(StringUtil.LSEP);
				}
			}
			String namestr = "";
			if (props != null) {
				// The role text is looked up from the node bounds; nodes that are not real never
				// show it.
				String rprox = EditUtil.fetchNodeRolleText(graph, bounds, true);
        		boolean hasRprox = (rprox != null && rprox.length() > 0);
        		if (!isRealNode) {
        			hasRprox = false;
        		}
				String langText = props.getProperty("NODE.LANGTEXT", "");
				String rlct = RTF_Util.toPlainText(langText);
				namestr = "";
				if (hasRprox) {
					namestr += rprox;
				}
				if (rlct.length() > 0) {
					namestr += (hasRprox ? "<hr>" : "") + rlct;
				}
				if (StringUtil.length(namestr, true, 0) > 0) {
	        		double xmin = bounds.getX();
	        		double ymin = bounds.getY();
	        		double xminw = bounds.getWidth();
	        		double xminh = bounds.getHeight();
					int xmi = (int)(xmin * xmox + graph_exportXOff);
					int ymi = (int)(ymin * ymox + graph_exportYOff);
	        		int xma = xmi + (int)(xminw * xmox);
	        		int yma = ymi + (int)(xminh * ymox);
					// The upper-left triangle (xmi,yma),(xmi,ymi),(xma,ymi) holds the tooltip and
					// dialog link for the role and long text.
					String coords = xmi + "," + yma + "," + xmi + "," + ymi + "," + xma + "," + ymi;
					String href = "javascript:displayDialog('');";
					// Non-empty long text yields a Dialog_Div3 fragment with the text body and the
					// escaped role, and the area's href opens that fragment by number.
					if (langText != null && langText.length() > 0) {
						String processName = getNodeText(props);
						String rproxStr = HtmlEscape.escape(rprox);
						dialogCount++;
						String bodyText = HtmlTextUtil.extractBody(langText, false, null);

						String dialogPart = IndexGenerator.readTemplate("Dialog_Div3_Template.html");
						TsProperties cprops = new TsProperties();
						cprops.setInt("IDX", dialogCount);
						cprops.setString("TXT", bodyText);
						cprops.setString("ROLLE", rproxStr);
						dialogPart = StringUtil.replaceVars(dialogPart, cprops.getProperties(), "");
						dialogBuffer.append(dialogPart).append(StringUtil.LSEP);
						// The process name is inserted without toScriptArg; getNodeText has
						// already removed apostrophes, quotes and newlines.
						href = "javascript:displayDialog('" + "dialog_" + dialogCount + "', '" + processName + "');";
					}
					rowHeader_count++;
					String tmpstr = "<area href=\"" + href + "\" shape=\"poly\" coords=\"${coords}\" id=\"title" + rowHeader_count + "\" class=\"p_ttt\" title=\"${ttt}\">";
					replacements.clear();
					replacements.put("ttt", HtmlEscape.escape(namestr));
					replacements.put("coords", coords);
					tmpstr = StringUtil.replaceVars(tmpstr, replacements, "");
					sb.append(tmpstr).append(StringUtil.LSEP);
				}
		    }

			// In process mode the reference-link area is added only when no reference area was
			// made and the process-model flag is set. With withProzess false, as in
			// createFromProzessmodell, every node goes on.
			if (withProzess && (area_from_menu || !withProzessmodell)) {
				continue;
			}


            // The link path goes into NODE.REFTO, and addReferenceLink writes NODE.REFTO.TYPE into
            // the same copied properties; buildPopupMenus reads both keys from the registered
            // entry.
            if (ProzessModell_Util.hasReferenceLink(props)) {

            	int type = ProzessModell_Util.getReferenceType(props);
            	TsProperties cprops = new TsProperties(props);
				String procpath = addReferenceLink(type, props, cprops);
				// A null path means the node's reference type has no link, so the node gets no
				// area.
				if (procpath == null) {
					continue;
				}
				if (procpath.endsWith("null")) {
					int idebug = 0;
				}
				cprops.setString("NODE.REFTO", procpath);
				double xmin = bounds.getX();
				double ymin = bounds.getY();
				double xminw = bounds.getWidth();
				double xminh = bounds.getHeight();
				int xmi = (int)(xmin * xmox + graph_exportXOff);
				int ymi = (int)(ymin * ymox + graph_exportYOff);
				int xma = xmi +  (int)(xminw * xmox);
				int yma = ymi + (int)(xminh * ymox);
				String coords = xmi + "," + yma + "," + xma + "," + yma + "," + xma + "," + ymi;
				rowHeader_count++;
				ImageMapConfigEntry configEntry = new ImageMapConfigEntry();
				configEntry.path = "popupmenu" + rowHeader_count;
				configEntry.properties = cprops;
				nodePopupMenus.put(configEntry.path, configEntry);
				// Because popupmenu_from_area is false, the resolution block always runs, and
				// every branch in it leaves exportRef true. The area is therefore written as a
				// direct link while its menu entry stays registered.
				boolean popupmenu_from_area = false;
				String tmpstr =  (!popupmenu_from_area ? ("<area href=\"#\" shape=\"rect\" coords=\"${coords}\" id=\"areapm" + rowHeader_count  + "\"" + " data-popupmenu=\"${id}\">") : "");
				if (!popupmenu_from_area) {
        			boolean exportRef = true;
        	        String projref = procpath;
        	        String title = procpath;
        	        boolean isAbsPath = PathUtil.isUrl(projref, 0);
        	        if (!isAbsPath) {
        	        	exportRef = false;
        	        	boolean isUNCPath = File_Util.Instance().isUNCPath(projref);
        	        	if (isUNCPath) {
        	        		exportRef = true;
        	        		projref = PathUtil.uncToUrl(projref, true, 0);
        	        	}
        	        	if (!exportRef) {
	        	        	exportRef = true;
	        	        	String linkPath;
	        	        	// Prefixing both sides with the project directory turns this into a
	        	        	// check on whether projref starts with docDir. Such paths are linked
	        	        	// as they are; others get ".html", so "PROZESSE/a" becomes the web
	        	        	// path of "/" + projectId + "/PROZESSE/a.html".
	        	        	boolean inDocDir = StringUtil.startsWith(projectdir + "/" + projref, projectdir + "/" + docDir, true);
				        	if (inDocDir) {
				        		linkPath = "/" + projectId + "/" + projref;
				        	} else {
				        		linkPath = "/" + projectId + "/" + projref + ".html";
				        	}
				        	projref = ImageMap_Util.toWebPath(linkPath);
				        	// A target whose ".eyt" file is UNCHECKED is redirected to the
				        	// page-not-found page.
				        	if (!inDocDir && CheckState.queryState(projectdir + "/" + procpath + ".eyt", checkMode) == CheckState.UNCHECKED) {
				        		projref = getPageNotFoundLink();
				        	}
				        }
        	        }
        	        if (exportRef) {
	        	        String ttt = title;
        	        	if (StringUtil.endsWith(ttt, ".eyt", false)) {
        	        		ttt = File_Util.Instance().stripExtension(title);
        	        	}
        				tmpstr = "<area href=\"" + projref + "\" target=\"" + linkTarget + "\" shape=\"poly\" coords=\"${coords}\" id=\"areapm" + rowHeader_count  + "\" class=\"p_ttt\" title=\"" + HtmlEscape.escape(ttt) + "\">";
        	        }
				}
				replacements.clear();
				replacements.put("id", configEntry.path);
				replacements.put("coords", coords);
				tmpstr = StringUtil.replaceVars(tmpstr, replacements, "");
				sb.append(tmpstr).append(StringUtil.LSEP);
			}
		}

		sb.append("</").append("map").append(">").append(StringUtil.LSEP);
		return sb.toString();
    }



	/**
	 * Maps a node's reference type to a project-relative path without extension, and records its
	 * kind in cprops under NODE.REFTO.TYPE. 500 gives "PROZESSMODELLE/"+link with "PM", 100 gives
	 * "PROZESSKETTEN/" with "PK", 200 gives "PROZESSE/" with "P", and 300 gives "TEXTE/" with "T".
	 * 1100 is an external link with "EXT" and 2100 a project link with "ETPRJ". Any other type
	 * returns null.
	 */
	private String addReferenceLink(int type, Properties props, TsProperties cprops) {

		String fullPath = null;
        String projectdir = SelroTiaProps.Instance().getProjectDir();
		// With a null cprops a local one is used, so the type information is lost and only the
		// path is returned.
		if (cprops == null) {
			cprops = new TsProperties();
		}
		if (type == 500) {
        	fullPath = ProzessModell_Util.getProzessmodellLink(props);
        	// The literal text "null" counts as no link; an empty link is returned as the empty
        	// string without a folder prefix or type.
        	if (StringUtil.equals(fullPath, "null", false)) {
        		fullPath = null;
        	}
        	if (fullPath != null && fullPath.length() > 0) {
    			fullPath = "PROZESSMODELLE/" + fullPath;
        		cprops.setString("NODE.REFTO.TYPE", "PM");
    		}
        } else if (type == 100) {
        	fullPath = ProzessModell_Util.getProzessketteLink(props);
        	if (StringUtil.equals(fullPath, "null", false)) {
        		fullPath = null;
        	}
        	if (fullPath != null && fullPath.length() > 0) {
    			fullPath = "PROZESSKETTEN/" + fullPath;
        		cprops.setString("NODE.REFTO.TYPE", "PK");
        		// The element index is stored only when the chain file exists and is not
        		// UNCHECKED. buildPopupMenus then turns it into an anchor, for example slot 2
        		// gives "#2".
        		String chainPath = projectdir + "/" + fullPath + ".eyt";
        		if (File_Util.Instance().exists(chainPath)
        				&& CheckState.queryState(chainPath, checkMode) != CheckState.UNCHECKED) {
        			String chainElement = ProzessModell_Util.getChainElement(props);
        			if (chainElement != null && chainElement.length() > 0) {
        				int slotIndex = ProcessChainRefs.indexOfChainElement(fullPath, chainElement);
        				if (slotIndex > -1) {
        					cprops.setInt("NODE.REFTO.ELE.IDX", slotIndex);
        				}
        			}
        		}
    		}
        } else if (type == 200) {
        	fullPath = ProzessModell_Util.getProzessLink(props);
        	if (StringUtil.equals(fullPath, "null", false)) {
        		fullPath = null;
        	}
        	if (fullPath != null && fullPath.length() > 0) {
    			fullPath = "PROZESSE/" + fullPath;
        		cprops.setString("NODE.REFTO.TYPE", "P");
    		}
        } else if (type == 1100) {
            	String refPath = ProzessModell_Util.getExternalLink(props);
            	if (StringUtil.equals(refPath, "null", false)) {
            		refPath = null;
            	}
        		// The raw link is passed again as the fallback value for resolution.
        		fullPath = ProzessModell_Util.resolveExternalLink(refPath, true, refPath);
            if (fullPath != null && fullPath.length() > 0) {
            	cprops.setString("NODE.REFTO.TYPE", "EXT");
        	}
        } else if (type == 2100) {
        	fullPath = ProzessModell_Util.getProjectLink(props, false);
        	if (StringUtil.equals(fullPath, "null", false)) {
        		fullPath = null;
        	}
        	if (fullPath != null && fullPath.length() > 0) {
        		cprops.setString("NODE.REFTO.TYPE", "ETPRJ");
    		}
        } else if (type == 300) {
        	fullPath = ProzessModell_Util.getTextLink(props);
        	if (StringUtil.equals(fullPath, "null", false)) {
        		fullPath = null;
        	}
        	if (fullPath != null && fullPath.length() > 0) {
    			fullPath = "TEXTE/" + fullPath;
        		cprops.setString("NODE.REFTO.TYPE", "T");
    		}
        }
		return fullPath;
	}

	/**
	 * Turns the NODE.TEXT rich text into plain text, treats null as "", replaces newlines with
	 * spaces and removes apostrophes and quotes, so the result can sit inside quoted attributes
	 * and script strings.
	 */
	private String getNodeText(Properties processProps) {
		String namestr = MapUtil.evalTo_String(processProps, "NODE.TEXT", "");
		namestr = RTF_Util.Instance().getTextAs(namestr, true, false, "");
		namestr = StringUtil.toString(namestr, true, "");
		return namestr
				.replaceAll("\n", " ")
				.replaceAll("'", "")
				.replaceAll("\"", "");
	}

	/**
	 * Escapes for a single-quoted JavaScript argument inside an HTML attribute. Backslashes are
	 * doubled first so the added escapes are not doubled again; a'b becomes a\'b, and then the
	 * HTML escaping runs.
	 */
	private static String toScriptArg(String text) {
		String s = (text == null ? "" : text);
		s = s.replace("\\", "\\\\").replace("'", "\\'");
		return HtmlEscape.escape(s);
	}

 	/**
 	 * Renders node menus for process-model pages. An entry without NODE.REFTO is passed on to
 	 * buildCategoryMenus as a one-entry map; each other entry becomes a ul with one labelled
 	 * submenu that holds a single link to the referenced target.
 	 */
 	private String buildPopupMenus(Map<String,ImageMapConfigEntry> popupMenus) {

 		String menutag = "";
		if (popupMenus.size() < 1) {
			return menutag;
		}
		StringBuilder sb = new StringBuilder();
		String projectDir = SelroTiaProps.Instance().getProjectDir();
        int popupmenu_count = 0;
		Iterator<String> iter = popupMenus.keySet().iterator();
		while (iter.hasNext()) {
			String id = iter.next();
			ImageMapConfigEntry popupMenuEntry = popupMenus.get(id);
			TsProperties props = popupMenuEntry.properties;
			if (props.getProperty("NODE.REFTO", null) == null) {
				sb.append(buildCategoryMenus(Basic_Node.NODE_PROP_INI_NAMES, false, Collections.singletonMap(id, popupMenuEntry)));
				continue;
			}
			sb.append("<ul id=\"" + id + "\" class=\"jqpopupmenu\">");
			sb.append(StringUtil.LSEP);
			String refPath = props.getProperty("NODE.REFTO", null);
			String refType = props.getProperty("NODE.REFTO.TYPE", null);
			String refMenu = refType;
			String pref = refType;
			String refAnchor = "";
			boolean refNotFound = false;
			String refExt = ".html";
			boolean refAbs = false;
			// Project targets show the name without its folder prefix and link to the web path
			// plus ".html" and any anchor. An UNCHECKED ".eyt" file switches the link to the
			// page-not-found page.
			if ("PM".equals(refType)) {
				pref = StringUtil.stripLeadingString(refPath, "PROZESSMODELLE/", false);
				refMenu = SelroTiaMsg.Instance().Get("&Prozessmodell");
				String chainPath = projectDir + "/" + refPath + ".eyt";
				if (CheckState.queryState(chainPath, checkMode) == CheckState.UNCHECKED) {
					refNotFound = true;
				}
			} else if ("P".equals(refType)) {
				pref = StringUtil.stripLeadingString(refPath, "PROZESSE/", false);
				refMenu = SelroTiaMsg.Instance().Get("&Prozess");
				String chainPath = projectDir + "/" + refPath + ".eyt";
				if (CheckState.queryState(chainPath, checkMode) == CheckState.UNCHECKED) {
					refNotFound = true;
				}
			} else if ("PK".equals(refType)) {
				pref = StringUtil.stripLeadingString(refPath, "PROZESSKETTEN/", false);
				refMenu = SelroTiaMsg.Instance().Get("&Prozesskette");
				// With a stored element index the anchor is added and the UNCHECKED test is
				// skipped; addReferenceLink stored the index only after that file passed the same
				// test.
				int slotIndex = props.getProperty("NODE.REFTO.ELE.IDX", -1);
				if (slotIndex > -1) {
					refAnchor = "#" + slotIndex;
				} else {
					String chainPath = projectDir + "/" + refPath + ".eyt";
					if (CheckState.queryState(chainPath, checkMode) == CheckState.UNCHECKED) {
						refNotFound = true;
					}
				}
			} else if ("EXT".equals(refType)) {
				refAbs = PathUtil.isUrl(refPath, 0);
				if (!refAbs) {
					boolean isUNCPath = File_Util.Instance().isUNCPath(refPath);
		        	if (isUNCPath) {
		        		refPath = PathUtil.uncToUrl(refPath, true, 0);
		        		refAbs = true;
		        	}
					if (!isUNCPath) {
						boolean isAbsPath = true;
		        		String refUrlPath = File_Util.Instance().convertFileSeparator(refPath, false);
		        		isAbsPath = File_Util.Instance().isAbsolutePath(refUrlPath);
						if (isAbsPath) {
							refPath = "file://" + HtmlEscape.escape(refUrlPath);
							refAbs = true;
						}
					}
				}
				pref = refPath;
				refMenu = Messages.getInstance().Get("&Ressource");
				refExt = "";
			} else if ("ETPRJ".equals(refType)) {
				refAbs = PathUtil.isUrl(refPath, 0);
				if (!refAbs) {
					boolean isUNCPath = File_Util.Instance().isUNCPath(refPath);
		        	if (isUNCPath) {
		        		refPath = PathUtil.uncToUrl(refPath, true, 0);
		        		refAbs = true;
		        	}
					if (!isUNCPath) {
						boolean isAbsPath = true;
		        		String refUrlPath = File_Util.Instance().convertFileSeparator(refPath, false);
		        		isAbsPath = File_Util.Instance().isAbsolutePath(refUrlPath);
						if (isAbsPath) {
							refPath = "file://" + HtmlEscape.escape(refUrlPath);
							refAbs = true;
						}
					}
				}
				pref = refPath;
				refMenu = SelroTiaMsg.Instance().Get("&etprj.Easyturtle_Projekt");
				refExt = "";
			} else if ("T".equals(refType)) {
				pref = StringUtil.stripLeadingString(refPath, "TEXTE/", false);
				refMenu = SelroTiaMsg.Instance().Get("&Text");
				String chainPath = projectDir + "/" + refPath + ".eyt";
				if (CheckState.queryState(chainPath, checkMode) == CheckState.UNCHECKED) {
					refNotFound = true;
				}
			}
			sb.append("<li><a href=\"#\">" + refMenu + "</a>");
			sb.append(StringUtil.LSEP);
			sb.append("<ul>");
			sb.append(StringUtil.LSEP);
			String linkTarget = this.linkTarget;
			// Only relative targets get the project prefix; the page-not-found redirect below
			// overrides any path.
			if (projectId != null && !refAbs) {
				refPath = ImageMap_Util.toWebPath("/" + projectId + "/" + refPath + refExt + refAnchor);
			}
			if (refNotFound) {
				refPath = getPageNotFoundLink();
			}
			String entry = "<li><a href=\"" + refPath + "\" target=\"" + linkTarget + "\">" + pref + "</a></li>";
			sb.append(entry);
			sb.append(StringUtil.LSEP);

			sb.append("</ul>");
			sb.append(StringUtil.LSEP);
			sb.append("</li>");
			sb.append(StringUtil.LSEP);

			sb.append("</ul>");
			sb.append(StringUtil.LSEP);
		}
		return sb.toString();
	}

 	/**
 	 * Builds the labelled submenu linking to a node's reference for buildCategoryMenus. It returns
 	 * null when withProzess is off or the node has no link. The shown name is the part after the
 	 * last "/", and the link opens in the same window.
 	 */
 	private String buildProzessMenuItem(boolean withProzess, TsProperties cprops) {
		String menutag = null;
		if (withProzess) {
			Properties props = cprops.getProperties();
			int type = ProzessModell_Util.getReferenceType(props);
			String procpath = addReferenceLink(type, props, new TsProperties());
			if (procpath != null) {
				if (procpath.endsWith("null")) {
					int idebug = 0;
				}
				String menuFrmText = "?";
				String pref = StringUtil.substringAfterLast(procpath, '/');
				pref = HtmlEscape.escape(pref);
				if (type == 500) {
					menuFrmText = SelroTiaMsg.Instance().Get("&Prozessmodell");
				} else if (type == 100) {
					menuFrmText = SelroTiaMsg.Instance().Get("&Prozesskette");
				} else if (type == 200) {
					menuFrmText = SelroTiaMsg.Instance().Get("&Prozess");
				} else if (type == 1100) {
					menuFrmText = Messages.getInstance().Get("&Ressource");
				} else if (type == 2100) {
					menuFrmText = SelroTiaMsg.Instance().Get("&etprj.Easyturtle_Projekt");
				}
				menuFrmText = HtmlEscape.escape(menuFrmText);
				String linkPath = ImageMap_Util.toWebPath("/" + projectId + "/" + procpath + ".html");
				// External and project links are resolved the same way as in buildPopupMenus: URL,
				// UNC, absolute file, or else project-relative.
				if (type == 1100 || type == 2100) {
					pref = HtmlEscape.escape(procpath);
					String refUrlPath = File_Util.Instance().convertFileSeparator(procpath, false);
					if (PathUtil.isUrl(procpath, 0)) {
						linkPath = procpath;
					} else if (File_Util.Instance().isUNCPath(procpath)) {
						linkPath = PathUtil.uncToUrl(procpath, true, 0);
					} else if (File_Util.Instance().isAbsolutePath(refUrlPath)) {
						linkPath = "file://" + HtmlEscape.escape(refUrlPath);
					} else {
						linkPath = ImageMap_Util.toWebPath("/" + projectId + "/" + procpath);
					}
				}
				String linkTarget = "_self";
				StringBuilder sb = new StringBuilder();
				sb.append("<li><a href=\"#\">" + menuFrmText + "</a>");
				sb.append(StringUtil.LSEP);
				sb.append("<ul>");
				sb.append(StringUtil.LSEP);
				String entry = "<li><a href=\"" + linkPath + "\" target=\"" + linkTarget + "\">" + pref + "</a></li>";
				sb.append(entry);
				sb.append(StringUtil.LSEP);
				sb.append("</ul>");
				sb.append(StringUtil.LSEP);
				menutag = sb.toString();
			}
		}
		return menutag;
	}

	/**
	 * Writes one ul per entry, each with one submenu per enabled category whose property holds
	 * "|"-separated targets; "a.pdf|b.pdf" gives two links. Each target is resolved by
	 * resolveTarget, which may also add dialogs. If no category contributes and withProzess is
	 * off, the whole result is "", even for entries that were written.
	 */
	private String buildCategoryMenus(List propList, boolean withProzess, Map<String,ImageMapConfigEntry> categoryMenus) {
		String menutag = "";
		if (categoryMenus.size() < 1) {
			return menutag;
		}
		StringBuilder sb = new StringBuilder();
        boolean valid = false;
		Iterator<String> iter = categoryMenus.keySet().iterator();
		while (iter.hasNext()) {
			String menuKey = iter.next();
			ImageMapConfigEntry entry = categoryMenus.get(menuKey);
			TsProperties props = entry.properties;
			String title = entry.title;
			sb.append("<ul id=\"" + menuKey + "\" class=\"jqpopupmenu\">");
			sb.append(StringUtil.LSEP);
			if (withProzess) {
				String menutag2 = buildProzessMenuItem(withProzess, props);
				if (menutag2 != null) {
					sb.append(menutag2);
				}
				valid = true;
			}
			IdProperty_Array buckets = new IdProperty_Array();
			int categoryCount = propList.size();
			for (int i = 0; i < categoryCount; i++) {
				String categoryName = (String)propList.get(i);
        		boolean categoryEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(categoryName);
        		if (!categoryEnabled) {
        			continue;
        		}
				String id1 = categoryName + ".ID";
				String prop1 = props.getProperty(categoryName, null);
				if (prop1 == null || prop1.length() < 1) {
					continue;
				}
				String id2 = props.getProperty(id1, null);
				if (prop1 != null && prop1.length() >= 1) {
					String[] contents = StringUtil.split(prop1, "|");
					int count3 = (contents != null ? contents.length : 0);
					if (count3 < 1) {
						continue;
					}
					valid = true;
					// The category's .ID property tells the array which of the split values are
					// ids; isTextIdAt(j) is asked with the same index j.
					buckets.setIdText(id2);
					sb.append("<li><a href=\"#\">" + CategoryMessages.getInstance().Get(categoryName + ".KTXT") + "</a>");
					sb.append(StringUtil.LSEP);
					sb.append("<ul>");
					sb.append(StringUtil.LSEP);
					for (int j = 0; j < count3; j++) {
						String filePath = contents[j];
						boolean isId = buckets.isTextIdAt(j);
						String pathAndTxtStr[] = resolveTarget(filePath, title, isId, categoryName);
						if (pathAndTxtStr == null || pathAndTxtStr.length < 2) {
							continue;
						}
						String linkPath = pathAndTxtStr[0];
						String linkTxt = pathAndTxtStr[1];
						if (linkTxt==null) {
							int idebug = 0;
						}
						boolean isAbsPath = true;
						if (linkTxt != null) {
							String linkUrlPath = File_Util.Instance().convertFileSeparator(linkTxt, false);
							// Only the part after the last "/" is shown, so
							// "DOKUMENT/x/report.pdf" shows "report.pdf", which is then cut to
							// tooltipMaxLen.
							int pos = linkUrlPath.lastIndexOf("/");
							if (pos > -1) {
								linkTxt = linkUrlPath.substring(pos+1);
							}
							if (linkTxt.length() > tooltipMaxLen) {
								linkTxt = StringUtil.abbreviate(linkTxt, tooltipMaxLen, "...");
							}
						}
						String linkTarget = this.linkTarget;
						// Dialog links stay on the page. Relative paths are redirected to the
						// page-not-found page when unchecked (only in DEFAULT mode), and otherwise
						// registered and prefixed with "/" + projectId. They must therefore start
						// with "/", as resolveFilePath's results do.
						if (linkPath.contains("javascript:displayDialog")) {
							linkTarget = "_self";
						} else if (projectId != null) {
							isAbsPath = PathUtil.isUrl(linkPath, 0);
							if (!isAbsPath) {
								boolean isUnchecked = (checkMode == CheckMode.DEFAULT ? ImageMap_Util.isUncheckedFile(linkPath) : false);
								if (isUnchecked) {
									linkPath = getPageNotFoundLink();
								} else {
									ImageMap_Util.registerLink(linkPath);
									linkPath = ImageMap_Util.toWebPath("/" + projectId + linkPath);
								}
							} else if (!LinkUtil.isSpecialLink(linkPath)) {
								linkTxt = linkPath;
								if (isId) {
									linkTxt = IdProperty_Mgr.Instance().getDisplayTextForID("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, categoryName, filePath);
								}
							}
						}
						String entry2 = "<li><a href=\"" + linkPath + "\" target=\"" + linkTarget + "\">" + HtmlEscape.escape(String.valueOf(linkTxt)) + "</a></li>";
						sb.append(entry2);
						sb.append(StringUtil.LSEP);
					}
					sb.append("</ul>");
					sb.append(StringUtil.LSEP);
					sb.append("</li>");
					sb.append(StringUtil.LSEP);
				}
			}
			sb.append("</ul>");
			sb.append(StringUtil.LSEP);
		}
		if (valid) {
			menutag = sb.toString();
		}
		return menutag;
	}

	/**
	 * Returns {href, text} for one category value, or null for a blank value. Ids are resolved
	 * through their REF property, VPROZESS values through their derived page, and other values as
	 * URLs or project files. Anything left unresolved becomes a Dialog_Div1 fragment, so a
	 * non-blank value always yields a pair.
	 */
	private String[] resolveTarget(String target, String title, boolean isId, String categoryName) {
		String pathAndTxtStr[] = null;
		String target_txt = StringUtil.toString(target, true, "");
		if (target_txt == null || target_txt.length() < 1) {
			return pathAndTxtStr;
		}
		String[] pathAndTxt = new String[2];
        String projectdir = SelroTiaProps.Instance().getProjectDir();
		boolean linkTxtfound = false;
		title = (title == null ? "" : title);
		if (isId) {
			String linkTxtDialog = target_txt;
			// The display text falls back to the raw id when the id has no tooltip text.
			String linkTxt = IdProperty_Mgr.Instance().getDisplayTextForID("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true, categoryName, target_txt);
			if (linkTxt == null) {
				linkTxt = linkTxtDialog;
			}
			String formatted_text_ref = IdProperty_Mgr.Instance().getTextForID(categoryName, target_txt, "REF", null);
			if (formatted_text_ref != null && formatted_text_ref.length() > 0) {
				boolean isAbsolute= PathUtil.isUrl(formatted_text_ref, 0);
				if (isAbsolute) {
					pathAndTxt[0] = formatted_text_ref;
					pathAndTxt[1] = linkTxt;
					linkTxtfound = true;
				}
				else {
					// A REF that is not a URL and cannot be resolved as a file gets a Dialog_Div2
					// fragment listing id, REF, short text, text and category.
					String[] pathAndTxtImp = resolveFilePath(formatted_text_ref, categoryName);
					if (pathAndTxtImp != null && pathAndTxtImp.length >= 2) {
						pathAndTxt[0] = pathAndTxtImp[0];
						pathAndTxt[1] = linkTxt;
						linkTxtfound = true;
					} else {
	       				String id_str = HtmlEscape.escape(target_txt);
	       				String ref_str = HtmlEscape.escape(formatted_text_ref);
	       				String ktxt_str = HtmlEscape.escape(IdProperty_Mgr.Instance().getTextForID(categoryName, target_txt, "KTXT", null));
	       				String txt_str = HtmlEscape.escape(IdProperty_Mgr.Instance().getTextForID(categoryName, target_txt, "TXT", null));
	    				String category = CategoryMessages.getInstance().Get(categoryName + ".TXT");
	    				dialogCount++;
	    				StringUtil.replaceAll(target_txt, "\"", "");
						String dPart = IndexGenerator.readTemplate("Dialog_Div2_Template.html");
						TsProperties cprops = new TsProperties();
						cprops.setInt("IDX", dialogCount);
						cprops.setString("ID", id_str);
						cprops.setString("REF", ref_str);
						cprops.setString("KTXT", ktxt_str);
						cprops.setString("TXT", txt_str);
						cprops.setString("CAT", category);
						dPart = StringUtil.replaceVars(dPart, cprops.getProperties(), "");
	       				String href = "javascript:displayDialog('" + "dialog_" + dialogCount + "', '" + toScriptArg(title) + "');";
	       				pathAndTxt[0] = href;
	       				pathAndTxt[1] = linkTxt;
						dialogBuffer.append(dPart).append(StringUtil.LSEP);
						linkTxtfound = true;
					}
				}
			}
		}
    	else if (StringUtil.equals(categoryName, "GRAPH.VPROZESS", false) || StringUtil.equals(categoryName, "NODE.VPROZESS", false)) {
    		int vprozessType = SelroTiaUtil.Instance().detectTypeFromVProzessText(target_txt, -1);
    		// For example projectdir + "/PROZESSE/a.eyt" becomes "/PROZESSE/a", linked as
    		// "/PROZESSE/a.html" with text "a"; types other than 200 and 100 show "?".
    		String filePath = StringUtil.stripLeadingString(SelroTiaUtil.Instance().getFullPathFromVProzessText(target_txt), projectdir, true);
    		String vpath = File_Util.Instance().stripExtension(filePath);
    		String vp = "?";
    		if (vprozessType == 200) {
    			vp = StringUtil.stripLeadingString(vpath, "/PROZESSE/", true);
    		} else if (vprozessType == 100) {
    			vp = StringUtil.stripLeadingString(vpath, "/PROZESSKETTEN/", true);
    		}
   			pathAndTxt[0] = vpath + ".html";
   			pathAndTxt[1] = vp;
			linkTxtfound = true;
    	}
    	else {
			boolean isAbsolutePath = PathUtil.isUrl(target_txt, 0);
			if (isAbsolutePath) {
				String linkTxt = target_txt;
				// A URL that java.net.URL rejects keeps the raw text as its label.
				try {
					URL url = new URL(target_txt);
					linkTxt = PathUtil.getUrlText(url);
				} catch (MalformedURLException e) {
				}
				pathAndTxt[0] = target_txt;
				pathAndTxt[1] = linkTxt;
				linkTxtfound = true;
			} else {
				String[] pathAndTxtImp = resolveFilePath(target_txt, categoryName);
				if (pathAndTxtImp != null && pathAndTxtImp.length >= 2) {
					pathAndTxt[0] = pathAndTxtImp[0];
					pathAndTxt[1] = pathAndTxtImp[1];
					linkTxtfound = true;
				}
			}
		}

		// Also reached for ids without a REF, which then show the raw id in the fallback dialog.
		if (!linkTxtfound) {
			dialogCount++;
			String target_cc = HtmlEscape.escape(target_txt);
			String category = CategoryMessages.getInstance().Get(categoryName + ".TXT");
			String dPart = IndexGenerator.readTemplate("Dialog_Div1_Template.html");
			TsProperties cprops = new TsProperties();
			cprops.setInt("IDX", dialogCount);
			cprops.setString("TXT", target_cc);
			cprops.setString("CAT", category);
			dPart = StringUtil.replaceVars(dPart, cprops.getProperties(), "");
			String href = "javascript:displayDialog('" + "dialog_" + dialogCount + "', '" + toScriptArg(title) + "');";
			pathAndTxt[0] = href;
			pathAndTxt[1] = target_txt;
			dialogBuffer.append(dPart).append(StringUtil.LSEP);
		}
		pathAndTxtStr = pathAndTxt;
		return pathAndTxtStr;
	}


	/**
	 * Resolves a relative document reference to {path below the project directory, reference
	 * without extension}, or returns null. Empty input, ".eyt" files, paths not of kind 3 or 4,
	 * and absolute paths are rejected. UNC paths come back as URLs with the original text.
	 */
	private String[] resolveFilePath(String formatted_text_ref, String categoryName) {
		String[] pathAndTxt = null;
		if (formatted_text_ref == null || formatted_text_ref.length() < 1) {
			return pathAndTxt;
		}
		if (categoryName == null || categoryName.length() < 1) {
			return pathAndTxt;
		}
		boolean looksLikeEyt = StringUtil.endsWith(formatted_text_ref, ".eyt", true);
		if (looksLikeEyt) {
			return pathAndTxt;
		}
		boolean isUNCPath = File_Util.Instance().isUNCPath(formatted_text_ref);
		if (isUNCPath) {
			String refUrlPath = PathUtil.uncToUrl(formatted_text_ref, true, 0);
			if (log != null) {
				log.logMessage("convert: " + formatted_text_ref + " => " + refUrlPath, LogLevel.MSG);
			}
			pathAndTxt = new String[2];
			pathAndTxt[0] = refUrlPath;
			pathAndTxt[1] = formatted_text_ref;
			return pathAndTxt;
		}
		boolean isKind3 = File_Util.Instance().isPathOfKind(formatted_text_ref, 3);
		boolean isKind4 = File_Util.Instance().isPathOfKind(formatted_text_ref, 4);
		if (!isKind3 && !isKind4) {
			return pathAndTxt;
		}
		boolean isAbsolutePath = File_Util.Instance().isAbsolutePath(formatted_text_ref);
		if (isAbsolutePath) {
			return pathAndTxt;
		}

		String projectdir = SelroTiaProps.Instance().getProjectDir();
		// The folder is the category name after its first dot, so "GRAPH.NORM" with "a.pdf" is
		// looked for at projectdir + "/NORM/a.pdf".
		String relDir = categoryName;
		int dotPos = categoryName.indexOf(".");
		if (dotPos > -1) {
			relDir = StringUtil.substringFrom(categoryName, dotPos+1);
		}
		String srcpath = relDir + "/" + formatted_text_ref;
		srcpath = File_Util.Instance().convertFileSeparator(srcpath, false);
		srcpath = (projectdir != null ? projectdir + "/" : "") + srcpath;
		File file = new File(srcpath);
		String canpath = file.getPath();
		boolean isUnChecked = (CheckState.queryState(canpath, checkMode) == CheckState.UNCHECKED);
		// An UNCHECKED file rejects the reference only in DEFAULT mode; the docDir fallback below
		// rejects UNCHECKED in every mode.
		if (isUnChecked && checkMode == CheckMode.DEFAULT) {
			return pathAndTxt;
		}
		canpath = File_Util.Instance().convertFileSeparator(canpath, false);
		boolean fileExists = File_Util.Instance().isExistingFile(file);
		if (!fileExists) {
			String docPath = projectdir + "/" + docDir;
			String docFilePath = docPath + "/" + formatted_text_ref;
			File docFile = new File(docFilePath);
			File_Util.Instance().checkFile(docFile);
			String docRelPath = docDir + "/" + formatted_text_ref;
			File_Util.Instance().convertFileSeparator(docRelPath, false);
			canpath = File_Util.Instance().convertFileSeparator(docFilePath, false);
			if (CheckState.queryState(canpath, checkMode) == CheckState.UNCHECKED) {
				return pathAndTxt;
			}
			fileExists = File_Util.Instance().exists(canpath);
		}
		if (fileExists) {
			pathAndTxt = new String[2];
			// Stripping the project directory leaves a leading "/", such as "/NORM/a.pdf", which
			// buildCategoryMenus appends directly after "/" + projectId.
			pathAndTxt[0] = StringUtil.stripLeadingString(canpath, projectdir, true);
			pathAndTxt[1] = File_Util.Instance().stripExtension(formatted_text_ref);
		}
		return pathAndTxt;
	}


	/**
	 * Produces "<h3>title:owner</h3>", or "<h3>title</h3>" without an owner; a null title shows
	 * "?".
	 */
	private String buildHeader(String title, String graphOwner) {
		String header = null;
		String title0 = StringUtil.toString(title, true, "?");
		if (graphOwner != null && graphOwner.length() > 0) {
			title0 += ":" + graphOwner;
			header = "<h3>" + title0 + "</h3>";
		} else {
			title0 = "<h3>" + title0 + "</h3>";
			header = title0;
		}
		return header;
	}


   	/**
   	 * usemap="#map" ties the image to the map named "map" that buildImageMap and createFromText
   	 * write.
   	 */
   	private String buildImageTag(String path0, int exportWidth, int exportHeight) {

		String tag = null;
		String path0Nrm = StringUtil.toString(path0, true, "?");
		String path0Out = File_Util.Instance().convertFileSeparator(path0Nrm, false);
		tag = "<img src=\"${imgpath}\" width=\"${width}\" height=\"${height}\" border=\"1\" id=\"image1\" hidefocus=\"true\" usemap=\"#map\">";
		replacements.clear();
		replacements.put("imgpath", path0Out);
		replacements.put("width" , String.valueOf(exportWidth));
		replacements.put("height", String.valueOf(exportHeight));
		tag = StringUtil.replaceVars(tag, replacements, "");
		return tag;
	}

	/**
	 * Returns one ".." per "/" in the directory part of fullpath after basepath is removed. For
	 * example a directory part of "/A/B" gives "../..", and a file directly under basepath gives
	 * "".
	 */
	private String relativePrefix(String basepath, String fullpath) {

		fullpath = File_Util.Instance().convertFileSeparator(fullpath, false);
		fullpath = StringUtil.stripLeadingString(fullpath, basepath, true);
		String dirname = File_Util.Instance().getDirName(fullpath);
		int levelCount = StringUtil.occurrencesOf(dirname, "/");

		StringBuilder resultBuf = new StringBuilder();
		int paramCount = 0;
		for (int i = 0; i < levelCount; i++) {
			if (paramCount > 0) {
				resultBuf.append("/");
			}
			resultBuf.append("..");
			paramCount++;
		}
		return resultBuf.toString();
	}



	/**
	 * Writes the page for a process graph. It checks its inputs, imports the graph, exports the
	 * PNG and builds the map, which fills the menu maps and dialogs. It then renders graph and
	 * node menus, copies and clears the dialogs, and writes the filled template. It returns false
	 * when any step before the write fails.
	 */
	public boolean createFromProzess(String graphPath, String outHtmlFile, String outImagePath, boolean withProzessmodell, boolean reload) {

		boolean wroteOutHtml = false;

		if (graphPath == null || graphPath.length() < 1) {
			return wroteOutHtml;
		}
		if (outHtmlFile == null || outHtmlFile.length() < 1) {
			return wroteOutHtml;
		}
		if (outImagePath == null || outImagePath.length() < 1) {
			return wroteOutHtml;
		}
        String projectdir = SelroTiaProps.Instance().getProjectDir();
		baseName = File_Util.Instance().getBaseName2(projectdir);
		if (baseName == null || baseName.length() < 1) {
			return wroteOutHtml;
		}

		// Always on here, so the header strip and swimlanes are mapped and only real nodes get
		// areas.
		boolean withProzess = true;

		String relpath = relativePrefix(projectdir, graphPath);

		Graph graph = GraphExportUtil.Instance().importGraph(graphPath, true);
		System.out.println("importGraph: " + graphPath + ": " + (graph != null));
		if (graph == null) {
			System.out.println("ERROR: invalid graph");
			return wroteOutHtml;
		}
		String propertyGraphOwner = ProcessOwnerResolver.resolve(graph, graphPath, true, "").getText(false, true);

		Properties graphProps = graph.getGraphProps();
		// Called before any menu is built.
		SelroTia_Graph_NZ.Instance().prepareGraphNZ(graphProps);

		ValuePair exportInfo = SelroTiaUtil.getExportInfo(graphPath, graph, false, null);
		boolean outputImage = GraphExportUtil.Instance().exportGraphImage(graph, outImagePath, "png", null, null, (String)exportInfo.first, 0);
		System.out.println("exportGraphImage: " + outImagePath + ": " + outputImage);
		if (!outputImage) {
			return wroteOutHtml;
		}

		String templateString = IndexGenerator.readTemplate("Prozess_Template.html");
		int exportWidth = GraphExportUtil.EXPORT_WIDTH;
		int exportHeight = GraphExportUtil.EXPORT_HEIGHT;
		int graph_exportXOff = GraphExportUtil.EXPORT_XOFF;
		int graph_exportYOff = GraphExportUtil.EXPORT_YOFF;
		Map replmap = new HashMap();

		String bounds_title = SelroTiaUtil.Instance().getTitle(graphPath, null);
		replmap.put("title", bounds_title);

		String header = buildHeader(bounds_title, propertyGraphOwner);
		replmap.put("header", header);

		String path0 = SelroTiaUtil.Instance().getProzessName(graphPath, null);
		// The image is addressed under PROZESSE, or under PROZESSMODELLE when the process-model
		// flag is set, matching the name shown in the header menu.
		String imgName = "/" + projectId + "/PROZESSE/" + path0 + ".png";
		if (withProzessmodell) {
			path0 = SelroTiaUtil.Instance().getProzessmodellName(graphPath, null);
			imgName = "/" + projectId + "/PROZESSMODELLE/" + path0 + ".png";
		}

		String advpath = ImageMap_Util.toWebPath(imgName);
		replmap.put("image", buildImageTag(advpath, exportWidth, exportHeight));

		// Must run before the menu builders and before dialogBuffer is read, because it fills the
		// menu maps and adds the header and node dialogs.
		String mapName = buildImageMap(graph, withProzess, withProzessmodell, graphPath, exportWidth, exportHeight, graph_exportXOff, graph_exportYOff);
		replmap.put("map", mapName);

		{
			ImageMap_Util.putProjectEntries(replmap, projectId);
			replmap.put("relpath", relpath);
			ImageMap_Util.putCommonEntries(replmap);
			ImageMap_Util.putExtraEntries(replmap);
			replmap.put("graphpopupmenue", buildCategoryMenus(Diagram_Graph.GRAPH_PROP_INI_NAMES, false, graphPopupMenus));
			// Node menus get the process reference item only when the process-model flag is set;
			// graph menus never get it.
			replmap.put("nodepopupmenues", buildCategoryMenus(Basic_Node.NODE_PROP_INI_NAMES, withProzessmodell, nodePopupMenus));
			replmap.put("dialoglist", dialogBuffer.toString());
			// Cleared after copying, so the next page numbers its dialogs from 1 again.
			clearDialogs();
		}
		templateString = StringUtil.replaceVars(templateString, replmap, "");
		wroteOutHtml = IOUtil.Instance().writeTextFile(templateString, outHtmlFile, reload, 0);

		System.out.println("createFromProzess: wrote_out_html: " + outHtmlFile + ": " + wroteOutHtml);

		return wroteOutHtml;
	}

	/**
	 * Writes the page for a process-model graph. It runs with withProzess off, so there is no
	 * header strip or swimlane areas and every node with a reference link gets a direct-link area.
	 * Node menus come from buildPopupMenus and no graph menu is written.
	 */
	public boolean createFromProzessmodell(String graphPath, String outHtmlFile, String outImagePath, boolean reload) {
		boolean wroteOutHtml = false;
		if (graphPath == null || graphPath.length() < 1) {
			return wroteOutHtml;
		}
		if (outHtmlFile == null || outHtmlFile.length() < 1) {
			return wroteOutHtml;
		}
		if (outImagePath == null || outImagePath.length() < 1) {
			return wroteOutHtml;
		}
        String projectdir = SelroTiaProps.Instance().getProjectDir();
		baseName = File_Util.Instance().getBaseName2(projectdir);
		if (baseName == null || baseName.length() < 1) {
			return wroteOutHtml;
		}

		boolean withProzess = false;
		boolean withProzessmodell = true;

		String relpath = relativePrefix(projectdir, graphPath);

		Graph graph = GraphExportUtil.Instance().importGraph(graphPath, true);
		System.out.println("importGraph: " + graphPath + ": " + (graph != null));
		if (graph == null) {
			System.out.println("ERROR: invalid graph");
			return wroteOutHtml;
		}
		String propertyGraphOwner = ProcessOwnerResolver.resolve(graph, graphPath, true, "").getText(false, true);

		ValuePair exportInfo = SelroTiaUtil.getExportInfo(graphPath, graph, false, null);
		boolean outputImage = GraphExportUtil.Instance().exportGraphImage(graph, outImagePath, "png", null, null, (String)exportInfo.first, 0);
		System.out.println("createFromProzessmodell: exportGraphImage: " + outImagePath + ": " + outputImage);
		if (!outputImage) {
			return wroteOutHtml;
		}

		String templateString = IndexGenerator.readTemplate("Prozess_Template.html");
		int exportWidth = GraphExportUtil.EXPORT_WIDTH;
		int exportHeight = GraphExportUtil.EXPORT_HEIGHT;
		int graph_exportXOff = GraphExportUtil.EXPORT_XOFF;
		int graph_exportYOff = GraphExportUtil.EXPORT_YOFF;
		Map replmap = new HashMap();

		String title = SelroTiaUtil.Instance().getTitle(graphPath, null);
		replmap.put("title", title);

		String header = buildHeader(title, propertyGraphOwner);
		replmap.put("header", header);
		String path0 = SelroTiaUtil.Instance().getProzessmodellName(graphPath, null);
		String imgName = "/" + projectId + "/PROZESSMODELLE/" + path0 + ".png";
		String advpath = ImageMap_Util.toWebPath(imgName);
		replmap.put("image", buildImageTag(advpath, exportWidth, exportHeight));


		String mapName = buildImageMap(graph, withProzess, withProzessmodell, graphPath, exportWidth, exportHeight, graph_exportXOff, graph_exportYOff);
		replmap.put("map", mapName);

		{
			ImageMap_Util.putProjectEntries(replmap, projectId);
			replmap.put("relpath", relpath);
			ImageMap_Util.putCommonEntries(replmap);
			ImageMap_Util.putExtraEntries(replmap);
			replmap.put("nodepopupmenues", buildPopupMenus(nodePopupMenus));
			replmap.put("dialoglist", dialogBuffer.toString());
			clearDialogs();
		}
		templateString = StringUtil.replaceVars(templateString, replmap, "");
		wroteOutHtml = IOUtil.Instance().writeTextFile(templateString, outHtmlFile, reload, 0);

		System.out.println("createFromProzessmodell: wrote_out_html: " + outHtmlFile + ": " + wroteOutHtml);

		return wroteOutHtml;
	}


	/**
	 * Writes a chain page as a numbered list of links, one per element file, each with a tooltip
	 * giving type, name, owner and, for graphs, the plain graph text. No image or map is involved.
	 */
	public boolean createFromProzesskette(String chainPath, String outHtmlFile, String outImagePath, boolean reload) {
		boolean wroteOutHtml = false;
		if (chainPath == null || chainPath.length() < 1) {
			return wroteOutHtml;
		}
		if (outHtmlFile == null || outHtmlFile.length() < 1) {
			return wroteOutHtml;
		}
        String projectdir = SelroTiaProps.Instance().getProjectDir();
		baseName = File_Util.Instance().getBaseName2(projectdir);
		if (baseName == null || baseName.length() < 1) {
			return wroteOutHtml;
		}

		String relpath = relativePrefix(projectdir, chainPath);

		String templateString = IndexGenerator.readTemplate("PK_Template.html");

		boolean elementNotFound = false;
		StringBuilder myitems = new StringBuilder();
		ProzessKetteIO chainIo = new ProzessKetteIO();
		ProzessKetteIO chainIo2 = chainIo.importObj(chainPath, true, 0);
		chainIo = (chainIo2 == null ? chainIo : chainIo2);
		List element_list =
		chainIo.getElementList();
		int element_list_count = (element_list != null ? element_list.size() : 0);
		for (int i = 0; i < element_list_count; i++) {
			String childFilePath = (String)element_list.get(i);
			if (childFilePath == null || childFilePath.length() < 1) {
				continue;
			}
			StringBuilder myitems2 = new StringBuilder();
			String path2 = projectdir + "/" + childFilePath + ".eyt";
			// An element counts as reachable only if its ".eyt" file exists and is not UNCHECKED.
			// Unchecked elements link to the page-not-found page; missing ones link to "#tabs-0"
			// and add a "page not found" div.
			CheckState cc = CheckState.queryState(path2, checkMode);
			boolean is_accessible = File_Util.Instance().exists(path2);
			if (cc == CheckState.UNCHECKED) {
				is_accessible = false;
			}
			int type = SelroTiaUtil.Instance().getElementType(childFilePath);
			String path3 = SelroTiaUtil.Instance().getElementName(childFilePath);
			String propertyElementType = SelroTiaUtil.Instance().getTypeText(type, "");
			String pcolorTooltipInfo = "";
			String systemOwnerInfo = "";
			if (is_accessible) {
				Object ownerPropertyLookupMap = null;
				// Graph elements supply their plain GRAPH.TEXT for the tooltip, and text elements
				// supply their properties for owner lookup.
				if (type == 200) {
					Graph pgraph = GraphExportUtil.Instance().importGraph(path2, true);
					ownerPropertyLookupMap = pgraph;
					myitems2.append("<li><a href=\"");
					if (pgraph != null) {
						pcolorTooltipInfo = RTF_Util.toPlainText(pgraph.getGraphProps().getProperty("GRAPH.TEXT", ""));
					}
				} else if (type == 300) {
					TextIO textIO = new TextIO().importObj(path2, true, 0);
					if (textIO != null) {
						ownerPropertyLookupMap = textIO.getProps();
					}
					myitems2.append("<li><a href=\"");
				} else if (type == 400) {
					myitems2.append("<li><a href=\"");
				}
				systemOwnerInfo = ProcessOwnerResolver.resolve(ownerPropertyLookupMap, chainPath, true, "").getText(false, true);
				myitems2.append(ImageMap_Util.toWebPath("/" + projectId + "/"));
				myitems2.append(childFilePath);
				myitems2.append(".html");
			} else if (cc == CheckState.UNCHECKED) {
				myitems2.append("<li><a href=\"" + getPageNotFoundLink());
			} else {
				myitems2.append("<li><a href=\"#tabs-0");
				elementNotFound = true;
			}
			// Numbers follow the position in the element list, so skipped empty entries still use
			// a number: ["a", "", "b"] gives "1. a" and "3. b".
			int eposcount = i + 1;
			String popuptitle = propertyElementType + "<br>" + path3;
			if (systemOwnerInfo != null && systemOwnerInfo.length() > 0) {
				popuptitle += "<br>" + CategoryMessages.getInstance().Get("GRAPH.PROZESSOWNER.TXT") + ": " + systemOwnerInfo;
			}
			if (pcolorTooltipInfo.length() > 0) {
				popuptitle += "<hr>" + pcolorTooltipInfo;
			}
			myitems2.append("\" class=\"pk_ttt\" title=\"" + HtmlEscape.escape(popuptitle));
			myitems2.append("\">");
			myitems2.append(eposcount + ". ");
			myitems2.append(path3);
			myitems2.append("</a></li>");
			myitems2.append(StringUtil.LSEP);
			myitems.append(myitems2.toString());
		}

		myitems.append(StringUtil.LSEP);
		String uitems = myitems.toString();

		String title = SelroTiaUtil.Instance().getTitle(chainPath, null);
		Map replmap = new HashMap();
		replmap.put("title", title);
		replmap.put("header", buildHeader(title, null));
		File_Util.Instance().getBaseName2(chainPath, true);

		{
			ImageMap_Util.putProjectEntries(replmap, projectId);
			replmap.put("relpath", relpath);
			ImageMap_Util.putCommonEntries(replmap);
			ImageMap_Util.putExtraEntries(replmap);
			replmap.put("title", title);
			// The header here is the plain title, replacing the h3 version set a few lines above.
			replmap.put("header", title);

			replmap.put("items", uitems);
			String tabs0 = "";
			if (elementNotFound) {
				tabs0 += "<div id=\"tabs-0\"><p>page not found</p></div>";
			}
			replmap.put("tabs-0", tabs0);
		}
		templateString = StringUtil.replaceVars(templateString, replmap, "");

		wroteOutHtml = IOUtil.Instance().writeTextFile(templateString, outHtmlFile, reload, 0);
		System.out.println("createFromProzesskette: wrote_out_html: " + outHtmlFile + ": " + wroteOutHtml);

		return wroteOutHtml;
	}

	/**
	 * Builds the link once from the projectId current at the first call and reuses it afterwards,
	 * so later projectId changes do not reach it.
	 */
	private String getPageNotFoundLink() {
		if (!pageNotFoundLoaded) {
			pageNotFoundLoaded = true;
			pageNotFoundLink = "/" + projectId + "/js/PageNotFound.html";
		}
		return pageNotFoundLink;
	}

	/**
	 * Writes a text page. The text is exported to a temporary HTML file, the template is filled
	 * with an image and a map whose single area opens a NORM/AUDIT category menu, and the text's
	 * paragraphs are then inserted after the last div of the template body. It returns false at
	 * each failed step.
	 */
	public boolean createFromText(String textPath, String outHtmlFile, boolean reload) {
		boolean wroteOutHtml = false;
		if (textPath == null || textPath.length() < 1) {
			return wroteOutHtml;
		}
		if (outHtmlFile == null || outHtmlFile.length() < 1) {
			return wroteOutHtml;
		}
        String projectdir = SelroTiaProps.Instance().getProjectDir();
		baseName = File_Util.Instance().getBaseName2(projectdir);
		if (baseName == null || baseName.length() < 1) {
			return wroteOutHtml;
		}

		String relpath = relativePrefix(projectdir, textPath);

		// The image size comes from the shared info image; without it no page is written.
		if (ImageMap_Util.getInfoImagePath() == null) {
			return wroteOutHtml;
		}
		Rectangle bounds = ImageMap_Util.getInfoImageRect();
		if (bounds == null) {
			return wroteOutHtml;
		}
		int exportWidth = bounds.width;
		int exportHeight = bounds.height;

		String templateString = IndexGenerator.readTemplate("Prozess_Template.html");
		TextIO[] textObjResult = new TextIO[1];
		String textpath_htmtmp = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp_text_tmp.html";
		boolean wrote_textpath_htmtmp = ImageMap_Util.exportTextToHtml(textPath, textpath_htmtmp, textObjResult, false, reload);

		if (!wrote_textpath_htmtmp) {
			return wroteOutHtml;
		}
		// exportTextToHtml places the loaded text object in element 0; its properties feed the
		// owner and the menus.
		if (textObjResult == null || textObjResult.length < 1) {
			return wroteOutHtml;
		}
		Properties textProps = textObjResult[0].getProps();
		SelroTia_Graph_NZ.Instance().prepareGraphNZ(textProps);
		String propertyTextOwner = ProcessOwnerResolver.resolve(textProps, textPath, true, "").getText(false, true);


		Map replmap = new HashMap();
		String text_Title = SelroTiaUtil.Instance().getTitle(textPath, null);
		replmap.put("title", text_Title);
		replmap.put("header", buildHeader(text_Title, propertyTextOwner));
		String textPathBaseName = SelroTiaUtil.Instance().getTextName(textPath, null);
		String imageName = "/" + projectId + "/TEXTE/" + textPathBaseName + ".png";
		replmap.put("image", buildImageTag(ImageMap_Util.toWebPath(imageName), exportWidth, exportHeight));

		StringBuilder sb = new StringBuilder();
		sb.append("<").append("map name=\"map\"").append(">").append(StringUtil.LSEP);
		// The one area covers the whole image and opens "popupmenu0", the key given to the menu
		// entry below.
		sb.append("<").append("area href=\"#\" shape=\"rect\" coords=\"" + "0,0," + exportWidth + "," + exportHeight + "\" data-popupmenu=\"popupmenu" + 0 + "\">");
		sb.append(StringUtil.LSEP);
		sb.append("</").append("map").append(">").append(StringUtil.LSEP);
		replmap.put("map", sb.toString());

		{
			ImageMap_Util.putProjectEntries(replmap, projectId);
			replmap.put("relpath", relpath);
			ImageMap_Util.putCommonEntries(replmap);
			ImageMap_Util.putExtraEntries(replmap);

			List propList = new ArrayList();
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.NORM")) {
				propList.add("GRAPH.NORM");
			}
			if (SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.AUDIT")) {
				propList.add("GRAPH.AUDIT");
			}
			boolean withProzess = false;
	        ImageMapConfigEntry configEntry = new ImageMapConfigEntry();
			configEntry.path = "popupmenu" + 0;
			configEntry.properties = new TsProperties(textProps);
			Map menuMap = new LinkedHashMap();
			menuMap.put(configEntry.path, configEntry);
			String graphMenu = buildCategoryMenus(propList, withProzess, menuMap);
			replmap.put("graphpopupmenue", graphMenu);
			// Without any category links the page shows neither image nor map.
			if (graphMenu == null || graphMenu.length() < 1) {
				replmap.put("map", "");
				replmap.put("image", "");
			}
			replmap.put("nodepopupmenues", "");
			replmap.put("dialoglist", dialogBuffer.toString());
			clearDialogs();
		}
		templateString = StringUtil.replaceVars(templateString, replmap, "");
		if (templateString == null || templateString.length() < 1) {
			return wroteOutHtml;
		}

		Document jsoupdoc_src = null;
		String charSetName = "UTF-8";
		try {
			jsoupdoc_src = Jsoup.parse(new File(textpath_htmtmp), charSetName);
		} catch (IOException exce) {
			System.out.println("ERR_459871600641: " + textpath_htmtmp + " charSetName=" + charSetName);
			exce.printStackTrace();
		}
		if (jsoupdoc_src == null) {
			return wroteOutHtml;
		}
		Elements body_src_objs = jsoupdoc_src.select("body");
		int body_src_objs_count = (body_src_objs != null ? body_src_objs.size() : 0);
		if (body_src_objs_count < 1) {
			return wroteOutHtml;
		}
		Element body_src_obj = body_src_objs.get(0);
		Elements pt_elements_all = body_src_obj.getElementsByTag("p");
		if ((pt_elements_all != null ? pt_elements_all.size() : 0) < 1) {
			// Text exports without p elements fall back to their span elements.
			pt_elements_all = body_src_obj.getElementsByTag("span");
			body_src_obj.html();
		}
		if (pt_elements_all != null) {
			Document jsoupdoc_new = Jsoup.parse(templateString);
			if (jsoupdoc_new == null) {
				return wroteOutHtml;
			}
			Elements body_elements = jsoupdoc_new.select("body");
			int body_elements_count = (body_elements != null ? body_elements.size() : 0);
			if (body_elements_count < 1) {
				return wroteOutHtml;
			}
			Elements div_elements = body_elements.get(0).getElementsByTag("div");
			if (div_elements==null) {
				return wroteOutHtml;
			}
			pt_elements_all.html();
			StringBuilder pcontentSb = new StringBuilder();
			// The inner HTML of each paragraph is joined with "<br>", so three paragraphs give two
			// breaks.
			for (int i = 0; i < pt_elements_all.size(); i++) {
				if (i>0) {
					pcontentSb.append("<br>" + StringUtil.LSEP);
				}
				pcontentSb.append(pt_elements_all.get(i).html());
			}
			pcontentSb.append(StringUtil.LSEP);
			String pcontent = pcontentSb.toString();
			// The joined content goes after the last div in document order, which may be a nested
			// one.
			div_elements.last().after(pcontent);
			String outdata = jsoupdoc_new.toString();
			wroteOutHtml = IOUtil.Instance().writeTextFile(outdata, outHtmlFile, reload, 0);
			System.out.println("createFromText: wrote_out_html: " + outHtmlFile + ": " + wroteOutHtml);
		}
		return wroteOutHtml;
	}

}
