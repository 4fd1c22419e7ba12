package selrotia.util;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;

import core.util.EventSupport;

/**
 * A small selector shown over a component, whose tooltip text names the selection; its popup action
 * (ChainPopupAction) reports to the listener. TOOLTIP is the font tooltips are wrapped with.
 */
public class DisplayStyle extends JComponent
{
	/** Sends the selector's events by name. */
	public static class Listener extends EventSupport
	{
		public Listener(Object source)
		{
			super(source);
		}

		public void dispatch(String name, Object value)
		{
			fire(name, value);
		}
	}

	public static Font TOOLTIP = UIManager.getFont("ToolTip.font") != null ? UIManager.getFont("ToolTip.font")
		: new Font(Font.DIALOG, Font.PLAIN, 12);

	public Listener listener;

	/**
	 * The component the selector is shown on.
	 */
	public JComponent getComponent()
	{
		return getParent() instanceof JComponent ? (JComponent) getParent() : this;
	}

	/**
	 * The text of the current selection.
	 */
	public String getSelectionText()
	{
		return getToolTipText();
	}
}
