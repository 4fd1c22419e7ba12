package selrotia.searchresources;

/**
 * The columns of ResultTableModelContains, in table order.
 */
enum ContainsColumn
{
	CONTAINS_VWZ, NAME, POW, PATH, AUTHOR, SIZE, TIME;

	String getLabel()
	{
		return ResultHelper.columnLabel(name());
	}
}
