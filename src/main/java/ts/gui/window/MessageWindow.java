package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Modal window with a header (an icon), lines of text and a Close button. The close box closes it
 * only while the Close button is enabled.
 */
public class MessageWindow extends JDialog
{
	/** Its Close button hides the window. */
	private final ControlBar buttonPanel = new ControlBar("CLOSE", e -> setVisible(false));
	/** Holds the header, left of the texts. */
	protected final JPanel headerPanel = new JPanel(new BorderLayout());

	/**
	 * @param title window title, none when null
	 */
	public MessageWindow(JFrame owner, String[] messages, Object title)
	{
		super(owner, title != null ? title.toString() : null, true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				AbstractButton b = buttonPanel.getDefaultButton();
				if (b == null || b.isEnabled())
					setVisible(false);
			}
		});
		JPanel lines = new JPanel(new GridLayout(0, 1));
		for (int i = 0; messages != null && i < messages.length; i++)
			lines.add(new JLabel(messages[i]));
		JPanel content = new JPanel(new BorderLayout(8, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
		content.add(headerPanel, BorderLayout.WEST);
		content.add(lines, BorderLayout.CENTER);
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		initHeader();
		initWindow();
	}

	/** Shows a message window with the texts over the frame of c. */
	public static void showMessage(Component c, String title, String[] messages)
	{
		Frame f = WindowUtil.getFrame(c);
		new MessageWindow(f instanceof JFrame ? (JFrame) f : null, messages, title).setVisible(true);
	}

	/** Puts the information icon into the header. */
	protected void initHeader()
	{
		headerPanel.add(new JLabel(UIManager.getIcon("OptionPane.informationIcon")), BorderLayout.NORTH);
	}

	public void initWindow()
	{
		packWindow();
		centerWindow();
	}

	public ControlBar getButtonPanel()
	{
		return buttonPanel;
	}

	public void packWindow()
	{
		pack();
	}

	public void centerWindow()
	{
		setLocationRelativeTo(getOwner());
	}
}
