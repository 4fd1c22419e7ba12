package selrotia.diag.graphedit;

/**
 * What a reference page shows its display text on: the node or edge being edited.
 */
public interface DisplayTarget {

	void setDisplayText(String text);
}
