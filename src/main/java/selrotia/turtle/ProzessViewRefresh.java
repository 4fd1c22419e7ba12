package selrotia.turtle;

/**
 * Lays out and repaints a ProzessViewPane once its new children are in place.
 */
public class ProzessViewRefresh implements Runnable
{
	private final ProzessViewPane pane;

	public ProzessViewRefresh(ProzessViewPane pane)
	{
		this.pane = pane;
	}

	public void run()
	{
		pane.revalidate();
		pane.repaint();
	}
}
