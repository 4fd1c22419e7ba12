package selrotia.diag;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Node;

/**
 * The palette of the diagram editor in the main tool bar (stored under "GRAPH.TOOLBAR"): a button
 * per node prototype of Diagram_Graph and the edge check box. The chosen node is put down by the
 * next click into an editable GraphPane; while the edge box is on (paintEdges), a drag from one
 * node to another joins them. The buttons work while the bar is enabled (ComponentEnabler, by
 * the active frame's type) and in edit mode (the editor, not read-only).
 */
public class GraphToolBar extends JPanel
{
	/** Whether drags in the pane draw edges; follows the edge check box. */
	public boolean paintEdges;

	private boolean editMode = true;
	private final ButtonGroup nodeGroup = new ButtonGroup();
	private final List<JToggleButton> nodeButtons = new ArrayList<JToggleButton>();
	private final List<Node> prototypes = new ArrayList<Node>();
	private final EdgeCheckBox edgeBox;

	public GraphToolBar()
	{
		super(new FlowLayout(FlowLayout.LEFT, 1, 0));
		setOpaque(false);
		Diagram_Graph palette = new Diagram_Graph();
		edgeBox = new EdgeCheckBox(palette.getEdgeIcons()[0], palette.getEdgeDescriptions()[0]);
		Node[] nodes = palette.getNodePrototypes();
		String[] descriptions = palette.getNodeDescriptions();
		Icon[] icons = palette.getNodeIcons();
		for (int i = 0; i < nodes.length; i++)
		{
			JToggleButton button = new JToggleButton(icons[i]);
			button.setToolTipText(descriptions[i]);
			button.setMargin(new Insets(1, 1, 1, 1));
			button.setFocusable(false);
			// a chosen node ends the edge mode
			button.addItemListener(e -> {
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					edgeBox.setSelected(false);
				}
			});
			nodeGroup.add(button);
			nodeButtons.add(button);
			prototypes.add(nodes[i]);
			add(button);
		}
		edgeBox.addItemListener(new EdgeToolBarItemListener(this, edgeBox));
		add(edgeBox);
		refresh();
	}

	/**
	 * The palette of the main window, or null when there is none.
	 */
	static GraphToolBar getToolBar()
	{
		Object toolBar = SelroTiaProps.Instance().getValue("GRAPH.TOOLBAR");
		return toolBar instanceof GraphToolBar ? (GraphToolBar)toolBar : null;
	}

	/**
	 * The prototype of the chosen node button, or null.
	 */
	Node getSelectedPrototype()
	{
		for (int i = 0; i < nodeButtons.size(); i++)
		{
			if (nodeButtons.get(i).isSelected())
			{
				return prototypes.get(i);
			}
		}
		return null;
	}

	void clearSelection()
	{
		nodeGroup.clearSelection();
	}

	/**
	 * In edit mode the palette can be used; in read-only mode it cannot.
	 */
	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
		refresh();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		refresh();
	}

	/**
	 * Brings the buttons in line with the enabled state and the edit mode; a palette that cannot
	 * be used keeps nothing chosen.
	 */
	public void refresh()
	{
		boolean usable = isEnabled() && editMode;
		for (JToggleButton button : nodeButtons)
		{
			button.setEnabled(usable);
		}
		edgeBox.setEnabled(usable);
		if (!usable)
		{
			clearSelection();
			edgeBox.setSelected(false);
		}
		repaint();
	}
}
