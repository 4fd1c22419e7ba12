package selrotia.kennzahl.kennzahlio;

import java.util.ArrayList;
import java.util.List;

import core.util.TsProperties;

/**
 * Import of actual Kennzahl values from a source configured by keza.update.* properties; read
 * replaces the list of values.
 */
public abstract class Abstract_Read
{
	protected List<Kennzahl> kennzahlen = new ArrayList<Kennzahl>();

	public abstract void read(TsProperties props);

	/**
	 * The values of the last read.
	 */
	public List<Kennzahl> getKennzahlen()
	{
		return kennzahlen;
	}
}
