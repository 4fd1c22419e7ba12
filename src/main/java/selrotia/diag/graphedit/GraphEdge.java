package selrotia.diag.graphedit;

import java.util.List;

import selrotia.diag.GraphPane;
import selrotia.diag.edge.ZigZag_Edge;

/**
 * An edge of a GraphPane as the target of a display text: the text becomes its first label.
 */
public class GraphEdge implements DisplayTarget {

	final ZigZag_Edge edge;
	final GraphPane pane;

	GraphEdge(ZigZag_Edge edge, GraphPane pane) {
		this.edge = edge;
		this.pane = pane;
	}

	@Override
	public void setDisplayText(String text) {
		List<String> labels = edge.getLabels();
		if (labels.isEmpty()) {
			labels.add(text);
		}
		else {
			labels.set(0, text);
		}
	}

	/**
	 * Shows the edge with its new label.
	 */
	void refreshDisplay() {
		pane.repaintMe();
	}
}
