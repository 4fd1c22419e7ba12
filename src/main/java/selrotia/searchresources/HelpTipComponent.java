package selrotia.searchresources;

import javax.swing.JButton;

/**
 * The options button of the category analysis; its tooltip lists the options and their values.
 */
class HelpTipComponent extends JButton
{
	final CategoryAnalyzePane owner;

	HelpTipComponent(CategoryAnalyzePane owner)
	{
		this.owner = owner;
	}

	@Override
	public String getToolTipText()
	{
		return owner.optionsPanel.getToolTipText();
	}
}
