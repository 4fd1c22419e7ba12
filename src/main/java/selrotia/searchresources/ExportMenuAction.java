/*
 * Popup action that writes the analysis table out through the owner's exporter.
 */
package selrotia.searchresources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Popup entry "Daten exportieren..." of the category analysis.
 */
class ExportMenuAction extends AbstractAction
{
	final CategoryAnalyzePane owner;

	ExportMenuAction(CategoryAnalyzePane owner, String label, Icon icon)
	{
		super(label, icon);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The exporter is read from the owner at click time, so it must be set before the popup is
		// used.
		owner.exporter.exportData();
	}
}
