package selrotia.kennzahl;

/**
 * Direction of a Kennzahl's actual value from its previous to its current value, with the arrow
 * that shows it (TriangleIcon.FLAT is the unrotated arrow, pointing up).
 */
public enum Trend
{
	UNKNOWN(TriangleIcon.UNKNOWN), UP(TriangleIcon.FLAT), FLAT(TriangleIcon.ROTATED_90_ORANGE), DOWN(TriangleIcon.ROTATED_180_DOWN);

	public final TriangleIcon icon;

	Trend(TriangleIcon icon)
	{
		this.icon = icon;
	}
}
