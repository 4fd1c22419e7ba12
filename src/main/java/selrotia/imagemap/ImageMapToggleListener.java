/*
 * Disables the owner's options button while the single-element box is selected, and enables it
 * again when the box is cleared.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageMapToggleListener implements ActionListener
{
	/** Besitzer-Dialog */
	final LocalExportPane owner;

	/** Erzeugt */
	ImageMapToggleListener(LocalExportPane exportPane)
	{
		owner = exportPane;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		boolean single = owner.singleElementBox.isSelected();
		owner.optionsButton.setEnabled(!single);
	}
}
