package selrotia.kennzahl;

import java.util.HashMap;
import java.util.Map;

import core.util.MainArgs;
import core.util.TsProperties;

import selrotia.SelroTiaProps;
import selrotia.kennzahl.kennzahlio.Abstract_Read;
import selrotia.kennzahl.kennzahlio.Kennzahl;
import selrotia.kennzahl.kennzahlio.updatecsv.ReadKezaFromCsv;
import selrotia.kennzahl.kennzahlio.updatedb.ReadKezaFromDb;

/**
 * Reads the actual values of the Kennzahlen, by KEZA.ID, from the source of the project
 * properties: the database of keza.update.db.* or, with the program argument -src, that CSV file
 * (keza.update.csv.*). The values of the previous read are kept as the last values.
 */
class KezaLoader
{
	private Map<String, Double> current = new HashMap<>();
	private final Map<String, Double> previous = new HashMap<>();

	void open()
	{
		current = new HashMap<>();
		TsProperties props = SelroTiaProps.Instance().getProjectProps();
		Abstract_Read reader = null;
		if (props.getProperty("keza.update.db.driver", "").length() > 0)
			reader = new ReadKezaFromDb();
		else if (MainArgs.Instance().getParameterForArg("-src", null) != null)
			reader = new ReadKezaFromCsv();
		if (reader == null)
			return;
		reader.read(props);
		for (Kennzahl k : reader.getKennzahlen())
			current.put(k.name, k.value);
	}

	/**
	 * The values read for the Kennzahl; null when the source has none for it.
	 */
	IstValues getValues(String kezaId)
	{
		Double cur = current.get(kezaId);
		if (cur == null)
			return null;
		IstValues values = new IstValues();
		values.curIst = cur;
		values.lastIst = previous.get(kezaId);
		return values;
	}

	void close()
	{
		previous.putAll(current);
	}
}
