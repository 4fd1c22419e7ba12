package selrotia.searchresources;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import ts.gui.ComponentUtil;
import ts.gui.Messages;

import selrotia.SelroTiaMsg;

/**
 * Toolbar of an analysis pane: the apply button (command APPLY) and the button that empties the
 * pane's file cache (CACHECLEAR), both sent to the pane. The cache button can be hidden.
 */
class FilterPanel extends JPanel
{
	final ActionListener owner;

	JButton applyButton;

	JButton cacheButton;

	FilterPanel(ActionListener owner)
	{
		super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		this.owner = owner;
		build();
	}

	/** Adds the buttons; a second call does nothing. */
	void build()
	{
		if (applyButton != null)
		{
			return;
		}
		applyButton = ComponentUtil.createButton(Messages.getInstance().Get("&Apply"), null, null);
		applyButton.setActionCommand("APPLY");
		applyButton.addActionListener(owner);
		add(applyButton);
		cacheButton = ComponentUtil.createButton(null, SelroTiaMsg.Instance().Get("&Cache_leeren"), "/selrotia/images/cache_clear.gif");
		cacheButton.setActionCommand("CACHECLEAR");
		cacheButton.addActionListener(owner);
		add(cacheButton);
	}

	/** Shows the cache button; panes that keep no file cache hide it. */
	void setShowFilter(boolean show)
	{
		cacheButton.setVisible(show);
	}
}
