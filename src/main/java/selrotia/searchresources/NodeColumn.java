package selrotia.searchresources;

/**
 * The columns of ResultTableModelNode, in table order.
 */
enum NodeColumn
{
	ID, REF, TXT, KTXT, NAME, NODENAME, POW, TYPE, PATH, AUTHOR, SIZE, TIME;

	String getLabel()
	{
		return ResultHelper.columnLabel(name());
	}
}
