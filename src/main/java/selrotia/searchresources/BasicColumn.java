package selrotia.searchresources;

/**
 * The columns of ResultTableModelBasic, in table order.
 */
enum BasicColumn
{
	ID, REF, TXT, KTXT, NAME, POW, TYPE, PATH, AUTHOR, SIZE, TIME;

	String getLabel()
	{
		return ResultHelper.columnLabel(name());
	}
}
