package selrotia.prozessanalyse;

import ts.tables.table0.tablecellrenderer0.FormattingRenderer;

import selrotia.SelroTiaUtil;

/**
 * Shows the row type "P" or "T" as "Prozess" or "Text".
 */
class RowTypeRenderer extends FormattingRenderer
{
	@Override
	public String formatValue(Object value)
	{
		int type = "T".equals(value) ? 300 : "P".equals(value) ? 200 : -1;
		return SelroTiaUtil.Instance().getTypeText(type, value != null ? value.toString() : "");
	}
}
