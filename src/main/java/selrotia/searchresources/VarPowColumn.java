package selrotia.searchresources;

/**
 * The columns of VarPowResultTable, in table order.
 */
enum VarPowColumn
{
	VAR, NAME, POW, TYPE, PATH, AUTHOR, SIZE, TIME;

	String getLabel()
	{
		return ResultHelper.columnLabel(name());
	}
}
