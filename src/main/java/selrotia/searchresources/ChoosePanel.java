package selrotia.searchresources;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import core.util.StringUtil;

/**
 * The categories an analysis checks: one box per enabled resource type; the document categories
 * are chosen at first.
 */
class ChoosePanel extends JPanel
{
	private final List<JCheckBox> boxes = new ArrayList<JCheckBox>();

	private final ResourceType[] types = ResourceType.getEnabledTypes();

	ChoosePanel()
	{
		super(new GridLayout(0, 3, 8, 2));
		for (ResourceType type : types)
		{
			String text = ResourceGraphPropertyKeys.categoryTexts.get(type);
			JCheckBox box = new JCheckBox(text != null ? text : type.toString(), type.toString().contains("DOKUMENT"));
			boxes.add(box);
			add(box);
		}
	}

	List<ResourceType> getSelection()
	{
		List<ResourceType> selection = new ArrayList<ResourceType>();
		for (int i = 0; i < types.length; i++)
		{
			if (boxes.get(i).isSelected())
			{
				selection.add(types[i]);
			}
		}
		return selection;
	}

	/** The chosen types as "A,B"; the argument is not used. */
	String getState(Object unused)
	{
		return StringUtil.join(getSelection(), ",");
	}

	/** Chooses the types of a getState text. */
	void setState(String state, Object unused)
	{
		List<String> chosen = java.util.Arrays.asList(StringUtil.split(state != null ? state : "", ","));
		for (int i = 0; i < types.length; i++)
		{
			boxes.get(i).setSelected(chosen.contains(types[i].toString()));
		}
	}
}
