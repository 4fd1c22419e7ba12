package selrotia.kennzahl;

/**
 * Direction of a Kennzahl's actual value from its previous to its current value.
 */
public enum Trend
{
	UNKNOWN, UP, FLAT, DOWN
}
