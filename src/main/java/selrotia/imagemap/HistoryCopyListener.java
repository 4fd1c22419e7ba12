/*
 * Copies the whole text of the export history's text component to the clipboard when the button
 * fires.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import core.util.ClipboardUtil;

/**
 * Copies the export history to the clipboard.
 */
class HistoryCopyListener implements ActionListener
{
	final ImageMapHistoryPane historyPane;

	HistoryCopyListener(ImageMapHistoryPane historyPane)
	{
		this.historyPane = historyPane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		ClipboardUtil.Instance().setText(historyPane.historyPane.getText());
	}
}
