package selrotia.diag.style;

/**
 * The kinds of arrow heads at the ends of edges.
 */
public enum ArrowHead_Style
{
	BLACK_TRIANGLE
}
