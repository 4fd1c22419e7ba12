package selrotia.diag.graphedit;

import java.util.Properties;

import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

/**
 * The node edited in a GraphEditor (the editor's copy of it) as the target of the display text of
 * its reference page: the text replaces the node's text, keeping its format.
 */
public class GraphNode implements DisplayTarget {

	/** The editor of the node; it shows the new text. */
	GraphEditor editor;

	final Node node;

	GraphNode(Node node, GraphEditor editor) {
		this.node = node;
		this.editor = editor;
	}

	/**
	 * An empty text (the node shows its own text) leaves the text as it is.
	 */
	@Override
	public void setDisplayText(String text) {
		if (text == null || text.length() < 1) {
			return;
		}
		if (editor != null) {
			editor.storeText();
		}
		Properties props = node.getNodeProps();
		props.setProperty("NODE.TEXT", Node_Util.updateDisplayText(node, text, null, text));
		if (editor != null) {
			editor.refresh();
		}
	}
}
