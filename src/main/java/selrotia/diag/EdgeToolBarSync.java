package selrotia.diag;

/**
 * Runs after the edge check box changed: with edges on, no node stays chosen in the palette.
 */
class EdgeToolBarSync implements Runnable
{
	final EdgeToolBarItemListener listener;

	EdgeToolBarSync(EdgeToolBarItemListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		GraphToolBar toolBar = listener.toolBar;
		if (toolBar.paintEdges)
		{
			toolBar.clearSelection();
		}
		toolBar.repaint();
	}
}
