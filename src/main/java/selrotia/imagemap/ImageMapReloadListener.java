/*
 * On each action, refreshes the owning LocalExportPane: first its start-page fields, then which
 * options are enabled, in that order.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageMapReloadListener implements ActionListener
{
	/** Besitzer-Dialog */
	final LocalExportPane owner;
	
	/** Erzeugt */
	ImageMapReloadListener(LocalExportPane exportPane)
	{
		this.owner = exportPane;
	}
	
	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		owner.updateStartPageFields();
		owner.updateOptionsEnabled();
	}
}
