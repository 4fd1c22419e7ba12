package ts.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * Check box with a third, mixed state (MIDSTATE, drawn as a filled square in the box). The state
 * is the client property "SelectionState"; a click goes from MIDSTATE and UNSELECTED to SELECTED
 * and from SELECTED to UNSELECTED.
 */
public class TriStateCheckBox extends JCheckBox implements ActionListener
{
	public static final String STATE_PROPERTY = "SelectionState";

	public TriStateCheckBox()
	{
		final Icon box = UIManager.getIcon("CheckBox.icon");
		if (box != null)
			setIcon(new Icon()
			{
				@Override
				public void paintIcon(Component c, Graphics g, int x, int y)
				{
					box.paintIcon(c, g, x, y);
					if (getState() == SelectionState.MIDSTATE)
					{
						g.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
						g.fillRect(x + getIconWidth() / 4, y + getIconHeight() / 4, getIconWidth() / 2, getIconHeight() / 2);
					}
				}

				@Override
				public int getIconWidth()
				{
					return box.getIconWidth();
				}

				@Override
				public int getIconHeight()
				{
					return box.getIconHeight();
				}
			});
		setState(SelectionState.UNSELECTED);
		addPropertyChangeListener(STATE_PROPERTY, e -> {
			setSelected(getState() == SelectionState.SELECTED);
			repaint();
		});
		addActionListener(this);
	}

	public SelectionState getState()
	{
		Object s = getClientProperty(STATE_PROPERTY);
		return s instanceof SelectionState ? (SelectionState) s : SelectionState.UNSELECTED;
	}

	public void setState(SelectionState state)
	{
		putClientProperty(STATE_PROPERTY, state);
		setSelected(state == SelectionState.SELECTED);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		setState(getState() == SelectionState.SELECTED ? SelectionState.UNSELECTED : SelectionState.SELECTED);
	}
}
