package ts.gui.jstatusbar;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A field of the status bar: the component in a lowered frame.
 */
public class StatusBarItem extends JPanel
{
	public StatusBarItem(Component c)
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(0, 2, 0, 2)));
		add(c, BorderLayout.CENTER);
	}
}
