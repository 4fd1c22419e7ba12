package selrotia.searchresources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Shows the options of the category analysis and then marks their state on the button.
 */
class OptionsActionListener implements ActionListener
{
	final CategoryAnalyzePane owner;

	final String title;

	OptionsActionListener(CategoryAnalyzePane owner, String title)
	{
		this.owner = owner;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		JOptionPane.showMessageDialog(owner, owner.optionsPanel, title, JOptionPane.PLAIN_MESSAGE);
		owner.optionsPanel.updateButtonLabel();
	}
}
