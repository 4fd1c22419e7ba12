/*
 * Applies the point-node toggle button's state to the graph in the active graph frame. A click
 * reads the button and gets the active internal frame from the desktop manager. When that frame is
 * a GraphFrame with a pane and a graph, the listener switches point-node drawing, clears the
 * pane's selection and asks the desktop manager to refresh the frame. A missing link anywhere in
 * this chain makes the click do nothing.
 */
package selrotia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JToggleButton;

import selrotia.diag.GraphFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.graph.Graph;

class PointNodeToggleListener implements ActionListener {
	final JToggleButton toggleButton;
	final EditorToolBar toolBar;

	PointNodeToggleListener(EditorToolBar toolBar, JToggleButton toggleButton) {
		super();
		this.toolBar = toolBar;
		this.toggleButton = toggleButton;
	}

	public void actionPerformed(ActionEvent p_e) {

		final boolean val = toggleButton.isSelected();
		System.out.println("MainFrame_ToolBar.Toggle_Point_Node_invisible val="+val);

		final ChooserHost desktopManager = SelroTiaProps.Instance().getDesktopManager();
		if (desktopManager != null) {

			final JInternalFrame internalFrame =
				desktopManager.getActiveFrame();

			if (internalFrame instanceof GraphFrame) {
				final GraphFrame vv = (GraphFrame)internalFrame;
				GraphPane pane = vv.getGraphPane();
				if (pane != null) {
						final Graph g = pane.getGraph();
						if (g != null) {
							// selected button hides point nodes
							g.setDraw_Point_Node(!(val));
							pane.clearSelection();

							desktopManager.refreshFrame(vv);
						}
					}
			}
		}

	}
}
