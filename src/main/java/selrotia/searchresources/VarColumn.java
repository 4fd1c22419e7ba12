package selrotia.searchresources;

/**
 * The columns of VarResultTable, in table order.
 */
enum VarColumn
{
	VAR, NAME, TYPE, PATH, AUTHOR, SIZE, TIME;

	String getLabel()
	{
		return ResultHelper.columnLabel(name());
	}
}
