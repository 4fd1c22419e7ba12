package ts.gui;

import javax.swing.JTextPane;
import javax.swing.text.DefaultCaret;

/**
 * Text pane that can keep its lines unwrapped (wider than the viewport, with a scroll bar) and
 * scroll to text added at the end.
 */
public class NonWrapping_JTextPane extends JTextPane
{
	private boolean nonWrapping;

	public void setHeightNonWrapping(boolean nonWrapping)
	{
		this.nonWrapping = nonWrapping;
		revalidate();
	}

	/** Whether the caret, and so the view, follows text added at the end. */
	public void setAutoScroll(boolean autoScroll)
	{
		if (getCaret() instanceof DefaultCaret)
			((DefaultCaret) getCaret()).setUpdatePolicy(autoScroll ? DefaultCaret.ALWAYS_UPDATE : DefaultCaret.NEVER_UPDATE);
	}

	@Override
	public boolean getScrollableTracksViewportWidth()
	{
		if (!nonWrapping)
			return super.getScrollableTracksViewportWidth();
		return getParent() == null || getUI().getPreferredSize(this).width <= getParent().getWidth();
	}
}
