package selrotia.searchresources;

/**
 * The columns of ResultTableModelRefCounts, in table order.
 */
enum RefCountColumn
{
	ANY_REF, NUM_REF_PM, NUM_REF_VP, NAME, PATH, AUTHOR, SIZE, TIME;

	String getLabel()
	{
		return ResultHelper.columnLabel(name());
	}
}
