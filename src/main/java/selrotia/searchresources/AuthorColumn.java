package selrotia.searchresources;

/**
 * The columns of AuthorResultTable, in table order.
 */
enum AuthorColumn
{
	NAME, POW, TYPE, PATH, AUTHOR, SIZE, TIME;

	String getLabel()
	{
		return ResultHelper.columnLabel(name());
	}
}
