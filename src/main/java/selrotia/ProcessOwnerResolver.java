/*
 * Finds the process owner stored under GRAPH.PROZESSOWNER and wraps it, with an optional
 * last-modified text, in a ProcessOwnerInfo. The Object overload dispatches on runtime type. The
 * Graph and EditorDocument overloads fetch their Properties and pass them to the Properties
 * overload, which does the actual work. Null inputs and unhandled types yield the shared emptyInfo
 * object. The instance methods toText, format, getText and getOwnerText all forward to
 * toDisplayText, which returns an empty string here and is overridden by ProcessOwnerInfo.
 */
package selrotia;

import java.util.Properties;

import selrotia.diag.graph.Graph;
import selrotia.lastmodified.LastModifiedChecker;
import selrotia.texteditor.EditorDocument;

/**
 * Utility for resolving Prozessowner from property maps across Graph/EditorDocument/Properties.
 * The result, a ProcessOwnerInfo, is a ProcessOwnerResolver too, as callers keep it so.
 */
public class ProcessOwnerResolver {
	/**
	 * Every caller that finds nothing receives this same object, so resolve creates a new result
	 * rather than writing into it.
	 */
	private static ProcessOwnerInfo emptyInfo = new ProcessOwnerInfo(null);

	private static ProcessOwnerResolver instance;

	/**
	 * Created lazily on the first call; later calls return the same resolver.
	 */
	public static ProcessOwnerResolver getInstance() {
		if (instance==null) instance = new ProcessOwnerResolver();
		return instance;
	}

	ProcessOwnerResolver() {}

	/**
	 * Same as resolve(Object, ...); the overload is chosen by the runtime type of o.
	 */
	public static ProcessOwnerInfo create(Object o, String absoluteFilePath, boolean allowLastModified, String noLastModifiedText) {
		return resolve(o, absoluteFilePath, allowLastModified, noLastModifiedText);
	}

	/**
	 * The owner text of a result (ProcessOwnerInfo); the resolver itself holds none.
	 */
	public String toDisplayText(boolean justfileInfo, boolean allowLastModified) {
		return "";
	}

	public String toText(boolean justfileInfo, boolean allowLastModified) {
		return toDisplayText(justfileInfo, allowLastModified);
	}

	public String format(boolean justfileInfo, boolean allowLastModified) {
		return toDisplayText(justfileInfo, allowLastModified);
	}

	public String getText(boolean justfileInfo, boolean allowLastModified) {
		return toDisplayText(justfileInfo, allowLastModified);
	}

	public String getOwnerText(boolean justfileInfo, boolean allowLastModified) {
		return toDisplayText(justfileInfo, allowLastModified);
	}

	public static ProcessOwnerInfo resolve(
		java.util.Properties map,
		String				filename,
		boolean				allowLastModified,
		String				lastModified)
	{
		ProcessOwnerInfo result = emptyInfo;
		if (map == null) {
			return result;
		}

		String key = "GRAPH.PROZESSOWNER";
		String value = map.getProperty(key, null);
		// An empty owner value is treated like a missing one and leaves the result as emptyInfo.
		if ((value != null) && (value.length()>0)) {
			String textid = map.getProperty(key+".ID", null);
			IdProperty_Array ida = new IdProperty_Array(textid);
			// If the matching .ID property marks its first entry as a text ID, the stored value is
			// replaced by the display text from IdProperty_Mgr, using the graph tooltip display
			// type.
			if (ida.isTextIdAt(0)) {
				value = IdProperty_Mgr.Instance().getDisplayTextForID(
					"IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", true,
					key,
					value);
			}
			result = new ProcessOwnerInfo(value);
		}

		// The last-modified text is added only if the caller allows it, a file name is given and
		// the show-last-modified setting is on.
		if (allowLastModified && (filename != null)) {

			String childpart = "";
			boolean show_last_modified =
				SelroTiaSettings.isShowLastModified();
			if (show_last_modified == true) {

				String s_last_modified_date = LastModifiedChecker.getInstance().getLastModifiedText(filename);
				if ((s_last_modified_date != null) && (s_last_modified_date.length()>0)) {
					// never modify the shared empty instance
					if (result == emptyInfo) {
						result = new ProcessOwnerInfo(null);
					}
					result.lastModifiedInfo = s_last_modified_date;
				}
			}
		}
		return result;
	}

	public static ProcessOwnerInfo resolve(
		final Graph graph,
		final String absoluteFilePath, //for lastmodified
		final boolean allowLastModified,
		final String noLastModifiedText) {
		ProcessOwnerInfo result = emptyInfo;
		if (graph == null)  {
			return result;
		}
		return resolve(graph.getGraphProps(),
			absoluteFilePath, allowLastModified, noLastModifiedText);
	}

	public static ProcessOwnerInfo resolve(
		final EditorDocument doc,
		final String absoluteFilePath, //for lastmodified
		final boolean allowLastModified,
		final String noLastModifiedText) {
		ProcessOwnerInfo result = emptyInfo;
		if (doc == null)  {
			return result;
		}

		final Properties p = doc.getProperties();
		if (p == null) {
			return result;
		}
		return resolve(p, absoluteFilePath, allowLastModified, noLastModifiedText);
	}

	public static ProcessOwnerInfo resolve(
		final Object o,
		final String absoluteFilePath, //for lastmodified
		final boolean allowLastModified,
		final String noLastModifiedText) {
		ProcessOwnerInfo result = emptyInfo;
		if (o == null)  {
			return result;
		}
		// Objects that are not a Graph, EditorDocument or Properties fall through and return
		// emptyInfo.
		if (o instanceof Graph) {
			result = resolve((Graph)o,
				absoluteFilePath, allowLastModified, noLastModifiedText);
		} else if (o instanceof EditorDocument) {
			result = resolve((EditorDocument)o,
				absoluteFilePath, allowLastModified, noLastModifiedText);
		} else if (o instanceof Properties) {
			result = resolve((Properties)o,
				absoluteFilePath, allowLastModified, noLastModifiedText);
		}
		return result;
	}
}
