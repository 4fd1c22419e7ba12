package ts.gui.jpattern;

/**
 * The fill patterns in use.
 */
public final class PaintPatterns
{
	public static final PaintPattern DEFAULT = PaintPattern.SOLID;

	private PaintPatterns()
	{
	}
}
