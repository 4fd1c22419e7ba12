package selrotia.diag.graphedit;

import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A page of the node dialog (GraphEditor): it shows the properties it edits and gives them back.
 */
public interface DataEditor {

	/**
	 * Shows the values of the properties (a node's; null for none).
	 */
	void importData(Map props);

	/**
	 * The edited values as properties, to be put into the node's.
	 */
	Properties exportData();

	void setItems(List items);

	/**
	 * The keys of the properties the page edits; null where exportData tells them.
	 */
	String[] getPropertyKeys();

	List getItems();
}
