/*
 * Broadcasts selection events to every registered PropertyChangeListener. Code that selects a node
 * or edge calls fireNodeSelected or fireEdgeSelected. Listeners then receive an event named
 * NODE_SELECTED or EDGE_SELECTED, with the selected element as its new value. There is one shared
 * notifier, created on first use.
 */
package selrotia;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import selrotia.diag.edge.Edge;
import selrotia.diag.node.Node;

/**
 * Sends events when a Node or Edge are selected. Events can be heard by objects which implement the
 * PropertyChangeListener interface.
**/
public class SelectionNotifier {
	private PropertyChangeSupport listenerSupport = new PropertyChangeSupport(this);

	private static SelectionNotifier instance;

	public static SelectionNotifier getInstance() {
		if (instance==null) instance = new SelectionNotifier();

		return instance;
	}

	private SelectionNotifier() {}

	public void addListener(PropertyChangeListener l) {
		listenerSupport.addPropertyChangeListener(l);
	}

	public void removeListener(PropertyChangeListener l) {
		listenerSupport.removePropertyChangeListener(l);
	}

	public void fireNodeSelected(Node node) {
		// Because the old value is null, PropertyChangeSupport delivers the event even when the
		// same node is selected again. It only suppresses events whose old and new values are
		// equal and non-null.
		PropertyChangeEvent event = new PropertyChangeEvent(this,"NODE_SELECTED",null,node);
		listenerSupport.firePropertyChange(event);
	}

	public void fireEdgeSelected(Edge edge) {
		PropertyChangeEvent event = new PropertyChangeEvent(this,"EDGE_SELECTED",null,edge);
		listenerSupport.firePropertyChange(event);
	}

}
