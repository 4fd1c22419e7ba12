package selrotia.searchresources;

/**
 * The columns of ResultTableModelRefCountsPk, in table order.
 */
enum RefCountPkColumn
{
	ANY_REF, NUM_REF_PM, NUM_REF_PK, NUM_REF_VP, NAME, POW, PATH, AUTHOR, SIZE, TIME;

	String getLabel()
	{
		return ResultHelper.columnLabel(name());
	}
}
