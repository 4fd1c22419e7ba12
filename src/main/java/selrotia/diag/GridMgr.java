package selrotia.diag;

/**
 * Whether the editor shows the grid (a user setting, ANSICHT.TOGGLE_GRIDDISPLAY), and the
 * snapping of drag distances to it.
 */
public class GridMgr
{
	private static GridMgr instance;

	private boolean gridDisplay = false;

	public static synchronized GridMgr Instance()
	{
		if (instance == null)
		{
			instance = new GridMgr();
		}
		return instance;
	}

	private GridMgr()
	{
	}

	public boolean isGridDisplay()
	{
		return gridDisplay;
	}

	public void setGridDisplay(boolean display)
	{
		gridDisplay = display;
	}

	/**
	 * The distance {dx, dy}, each rounded to the grid when Grid.snapToGrid is on.
	 */
	public double[] snapToGrid(double dx, double dy)
	{
		return new double[] {Grid.snap(dx), Grid.snap(dy)};
	}
}
