package ts.gui.ipp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import ts.gui.Messages;
import ts.gui.window.WindowUtil;

/**
 * Modal dialog with a text, a running progress bar and a Cancel button, shown while a worker
 * thread runs: the caller shows it (and waits), the worker hides it when done. A worker that is
 * done before the dialog shows makes the next setVisible(true) return at once (unless that run was
 * cancelled). Options: TEXT.
 */
public class ProgressDialog extends JDialog
{
	private final JLabel label = new JLabel();
	private Map options = new HashMap();
	private String message;
	private volatile boolean cancelled;
	private boolean open;
	private boolean finished;

	public ProgressDialog(Window owner)
	{
		super(owner, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	/** A dialog over the window of c. */
	public static ProgressDialog create(Component c)
	{
		return new ProgressDialog(WindowUtil.getWindow(c));
	}

	public static ProgressDialog forComponent(Component c)
	{
		return create(c);
	}

	/** The options with their defaults, to be changed and given to setOptions. */
	public static Map createOptions()
	{
		Map m = new HashMap();
		m.put("TEXT", "");
		return m;
	}

	public static Map createProperties()
	{
		return createOptions();
	}

	public static Map defaultParams()
	{
		return createOptions();
	}

	public void setOptions(Map m)
	{
		options = m != null ? m : new HashMap();
		Object text = options.get("TEXT");
		message = text != null ? text.toString() : "";
	}

	public void setProperties(Map m)
	{
		setOptions(m);
	}

	public void setParams(Map m)
	{
		setOptions(m);
	}

	/** Builds the content from the options. */
	public void initContent()
	{
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JButton cancel = new JButton(Messages.getInstance().Get("&Cancel"));
		cancel.addActionListener(e -> {
			cancelled = true;
			super.setVisible(false);
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(cancel);
		JPanel p = new JPanel(new BorderLayout(8, 8));
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 6, 10));
		p.add(label, BorderLayout.NORTH);
		p.add(bar, BorderLayout.CENTER);
		p.add(buttons, BorderLayout.SOUTH);
		getContentPane().removeAll();
		getContentPane().add(p);
		updateMessage();
	}

	public void initDialog()
	{
		initContent();
	}

	public void prepare()
	{
		initContent();
	}

	public void setMessage(String text)
	{
		message = text;
	}

	/** Shows the text given by setMessage. */
	public void updateMessage()
	{
		label.setText(message);
		setTitle(message);
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public boolean isCanceled()
	{
		return cancelled;
	}

	/**
	 * true: shows the dialog until it is hidden or cancelled (from another thread: on the event
	 * thread, waiting there). false from another thread: hides it, or marks the work done if it is
	 * not shown yet.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if (visible && !SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(() -> setVisible(true));
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}
		else if (visible)
		{
			synchronized (this)
			{
				cancelled = false;
				if (finished)
				{
					finished = false;
					return;
				}
				open = true;
			}
			setLocationRelativeTo(getOwner());
			super.setVisible(true);
			synchronized (this)
			{
				open = false;
			}
		}
		else if (SwingUtilities.isEventDispatchThread())
			super.setVisible(false);
		else
			synchronized (this)
			{
				if (open)
					SwingUtilities.invokeLater(() -> super.setVisible(false));
				else if (!cancelled)
					finished = true;
			}
	}
}
