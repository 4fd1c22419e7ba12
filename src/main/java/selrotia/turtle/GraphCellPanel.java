package selrotia.turtle;

import javax.swing.JLabel;

/**
 * A category cell above or below the process view.
 */
public class GraphCellPanel extends CategoryPanel
{
	public void init()
	{
		build(new JLabel());
	}
}
