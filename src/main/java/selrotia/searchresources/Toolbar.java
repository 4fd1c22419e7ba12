package selrotia.searchresources;

/**
 * Toolbar of the category analysis: apply and empty the parser cache.
 */
class Toolbar extends FilterPanel
{
	Toolbar(CategoryAnalyzePane owner)
	{
		super(owner);
	}

	void init()
	{
		build();
	}
}
