package selrotia.diag;

/**
 * Display settings of the diagram windows.
 */
public class GraphDisplayProps
{
	/** How GraphViewUtil.zoomFrame fits a diagram into its window. */
	public static ZoomFitMode zoomFitMode = ZoomFitMode.DISPLAY_ZOOM_TO_FIT_FREE;

	private GraphDisplayProps()
	{
	}
}
