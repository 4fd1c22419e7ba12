package ts.gui.window;

import java.awt.Component;

/**
 * The owner window of a component, see OwnerInfo.
 */
public class WindowInfo extends OwnerInfo
{
	public WindowInfo(Component c)
	{
		super(c);
	}
}
