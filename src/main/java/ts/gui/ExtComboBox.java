package ts.gui;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Combo box whose list can be wider than the box (wide popup), so that long items show in full;
 * the popup then lines up with the box's left edge or, with alignment SwingConstants.RIGHT, with
 * its right edge.
 */
public class ExtComboBox extends ExtendedComboBox implements PopupMenuListener
{
	private boolean widePopup;
	private int popupAlignment = SwingConstants.LEFT;

	public ExtComboBox()
	{
		super();
		addPopupMenuListener(this);
	}

	public void setWidePopup(boolean widePopup)
	{
		this.widePopup = widePopup;
	}

	public void setPopupAlignment(int popupAlignment)
	{
		this.popupAlignment = popupAlignment;
	}

	/**
	 * The look and feel sizes the popup after this call, so the popup is widened afterwards.
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		if (widePopup)
		{
			SwingUtilities.invokeLater(this::widenPopup);
		}
	}

	private void widenPopup()
	{
		Object child = getUI().getAccessibleChild(this, 0);
		if (!(child instanceof JPopupMenu) || !((JPopupMenu) child).isShowing() || !isShowing())
		{
			return;
		}
		JPopupMenu popup = (JPopupMenu) child;
		if (!(popup.getComponent(0) instanceof JScrollPane))
		{
			return;
		}
		JScrollPane scroller = (JScrollPane) popup.getComponent(0);
		int width = scroller.getViewport().getView().getPreferredSize().width
				+ scroller.getVerticalScrollBar().getPreferredSize().width;
		if (width <= scroller.getWidth())
		{
			return;
		}
		Dimension size = new Dimension(width, scroller.getHeight());
		scroller.setPreferredSize(size);
		scroller.setMinimumSize(size);
		scroller.setMaximumSize(size);
		scroller.invalidate();
		popup.pack();
		if (popupAlignment == SwingConstants.RIGHT)
		{
			Point origin = getLocationOnScreen();
			popup.setLocation(origin.x + getWidth() - popup.getWidth(), popup.getLocationOnScreen().y);
		}
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}
}
