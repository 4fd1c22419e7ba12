package selrotia.searchresources;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a resource type of the category combo as its category's short text.
 */
class CategoryCellRenderer extends DefaultListCellRenderer
{
	CategoryCellRenderer(CategoryAnalyzePane owner)
	{
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
	{
		String text = value != null ? ResourceGraphPropertyKeys.categoryTexts.get(value) : null;
		return super.getListCellRendererComponent(list, text != null ? text : value, index, selected, focus);
	}
}
