package ts.gui.window;

import java.awt.Component;

/**
 * The owner window of a component, see OwnerInfo.
 */
public class OwnerResolver extends OwnerInfo
{
	public OwnerResolver(Component c)
	{
		super(c);
	}
}
