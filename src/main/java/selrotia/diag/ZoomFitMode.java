package selrotia.diag;

/**
 * Which sides of the window a zoom to fit fills: both (the graph fits whole), the width or the
 * height.
 */
public enum ZoomFitMode
{
	DISPLAY_ZOOM_TO_FIT_FREE,
	DISPLAY_ZOOM_TO_FIT_WIDTH,
	DISPLAY_ZOOM_TO_FIT_HEIGHT
}
