package selrotia.prozessanalyse;

/**
 * A column of the process analysis table. The column ROW holds the row itself (the table's index
 * column); the others hold the row's value under their id.
 */
class ProzessColumn
{
	private static final ProzessColumn INSTANCE = new ProzessColumn(null, false);

	final String key;

	final boolean booked;

	private ProzessColumn(String key, boolean booked)
	{
		this.key = key;
		this.booked = booked;
	}

	static ProzessColumn instance()
	{
		return INSTANCE;
	}

	ProzessColumn create(String key, boolean booked)
	{
		return new ProzessColumn(key, booked);
	}

	Object getValue(ProzessAnalyseRow row, int recNr, int col)
	{
		return "ROW".equals(key) ? row : ProzessAnalyseRow.getValue(row, key);
	}
}
