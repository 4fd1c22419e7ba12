package ts.gui.glasspane;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import ts.gui.Messages;

/**
 * Glass component: a half transparent cover with a progress bar and a Cancel button; it takes
 * the mouse clicks meant for the content below.
 */
public class ProgressGlassPane extends JPanel
{
	protected final JButton button = new JButton(Messages.getInstance().Get("&Cancel"));
	private final JProgressBar progressBar = new JProgressBar();

	/**
	 * @param showProgress whether the progress bar is shown
	 * @param maximum maximum of the progress bar, below 0 for an indeterminate bar
	 */
	public ProgressGlassPane(boolean showProgress, int maximum)
	{
		super(new GridBagLayout());
		setOpaque(false);
		setBackground(new Color(255, 255, 255, 160));
		addMouseListener(new MouseAdapter()
		{
		});
		JPanel box = new JPanel(new FlowLayout(FlowLayout.CENTER, 6, 6));
		if (showProgress)
		{
			progressBar.setIndeterminate(maximum < 0);
			progressBar.setMaximum(Math.max(maximum, 0));
			box.add(progressBar);
		}
		box.add(button);
		add(box);
	}

	@Override
	protected void paintComponent(java.awt.Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}

	public JButton getCancelButton()
	{
		return button;
	}
}
