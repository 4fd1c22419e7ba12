/*
 * Renders a cell holding a ResultItem as the item's file name and a null cell as an empty string;
 * a value of any other type fails the cast.
 */
package selrotia.searchresources;

import ts.tables.table0.tablecellrenderer0.FormattingRenderer;

class ResultRenderer extends FormattingRenderer
{

	ResultRenderer(SearchResultPane owner)
	{
		super();
		this.owner  = owner;
	}
	final SearchResultPane owner;

	@Override
	public String formatValue(Object value)
	{
		if (value == null) return("");

		ResultItem item = (ResultItem)value;
		String fileName = item.getFileName();

		return(fileName);
	}

}
