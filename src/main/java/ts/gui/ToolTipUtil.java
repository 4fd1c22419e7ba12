package ts.gui;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Switches the tool tips of a component on or off.
 */
public class ToolTipUtil
{
	public static void setToolTipsEnabled(JComponent comp, boolean enabled)
	{
		if (comp == null)
		{
			return;
		}
		if (enabled)
		{
			ToolTipManager.sharedInstance().registerComponent(comp);
		}
		else
		{
			ToolTipManager.sharedInstance().unregisterComponent(comp);
		}
	}
}
