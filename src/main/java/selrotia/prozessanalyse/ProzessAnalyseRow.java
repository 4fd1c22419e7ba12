package selrotia.prozessanalyse;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of the process analysis: the values of one process or text by column id (PROZESS.NAME,
 * ROW.TYPE "P" or "T", CATEGORY.&lt;name&gt;, ...). It shows as its name.
 */
class ProzessAnalyseRow
{
	final Map data = new HashMap();

	static Object getValue(ProzessAnalyseRow row, String key)
	{
		return row != null ? row.data.get(key) : null;
	}

	@Override
	public String toString()
	{
		return String.valueOf(data.get("PROZESS.NAME"));
	}
}
