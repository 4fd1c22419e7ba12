package selrotia.prozessanalyse;

/**
 * A column of the process analysis table. The column ROW holds the row itself (the table's index
 * column); the others hold the row's value under their id.
 */
class ProzessColumn
{
	private static final ProzessColumn INSTANCE = new ProzessColumn(null);

	final String key;

	private ProzessColumn(String key)
	{
		this.key = key;
	}

	static ProzessColumn instance()
	{
		return INSTANCE;
	}

	ProzessColumn create(String key, boolean booked)
	{
		return new ProzessColumn(key);
	}

	Object getValue(ProzessAnalyseRow row, int recNr, int col)
	{
		return "ROW".equals(key) ? row : ProzessAnalyseRow.getValue(row, key);
	}
}
