package ts.gui.jpattern;

/**
 * Fill patterns.
 */
public enum PaintPattern
{
	SOLID
}
