package ts.gui.window;

import java.awt.Component;

/**
 * The owner window of a component, see OwnerInfo.
 */
public class WindowOwner extends OwnerInfo
{
	public WindowOwner(Component c)
	{
		super(c);
	}
}
