package selrotia.kennzahl.kennzahlio;

/**
 * One imported actual value: the Kennzahl's name (its KEZA.ID) and the value.
 */
public class Kennzahl
{
	public String name;
	public double value;

	@Override
	public String toString()
	{
		return name + "=" + value;
	}
}
