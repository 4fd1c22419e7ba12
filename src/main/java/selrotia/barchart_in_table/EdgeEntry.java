package selrotia.barchart_in_table;

/**
 * An arc of the path graph from slot fromIndex to slot toIndex; cost is 0 unless set.
 */
class EdgeEntry
{
	int fromIndex;
	int toIndex;
	double cost;

	EdgeEntry(int index)
	{
	}
}
