package ts.gui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ts.gui.window.WindowUtil;

/**
 * Helpers around option pane dialogs: the program's texts of the option pane buttons, and a
 * listener that makes the dialog showing a component resizable (with a least size set by
 * setOptions).
 */
public final class DialogSupport
{
	private static final String[] BUTTONS = {"ok", "cancel", "yes", "no"};
	private static final String[] KEYS = {"&Ok", "&Cancel", "&Yes", "&No"};

	private static int widthDivisor;
	private static int heightDivisor;

	private DialogSupport()
	{
	}

	/** The option pane's text of a button (ok, cancel, yes, no), or defaultText. */
	public static String getText(String button, String defaultText)
	{
		String s = UIManager.getString("OptionPane." + button + "ButtonText");
		return s != null ? s : defaultText;
	}

	/** Gives the option pane buttons the program's texts. */
	public static void prepare()
	{
		for (int i = 0; i < BUTTONS.length; i++)
			UIManager.put("OptionPane." + BUTTONS[i] + "ButtonText", Messages.getInstance().Get(KEYS[i]));
	}

	public static void restore()
	{
		prepare();
	}

	/** Drops the least size set by setOptions. */
	public static void reset()
	{
		widthDivisor = 0;
		heightDivisor = 0;
	}

	/** The next resizable dialog takes at least 1/w of the screen width and 1/h of its height. */
	public static void setOptions(int w, int h)
	{
		widthDivisor = w;
		heightDivisor = h;
	}

	/** Before a modal option pane dialog. */
	public static void beginModal()
	{
		prepare();
	}

	/** After it: drops the least size. */
	public static void endModal()
	{
		reset();
	}

	/**
	 * A listener (to be removed by the caller after the dialog) that makes the dialog resizable
	 * when c is shown in it.
	 */
	public static HierarchyListener attach(JComponent c)
	{
		HierarchyListener l = new HierarchyListener()
		{
			@Override
			public void hierarchyChanged(HierarchyEvent e)
			{
				if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0 || !c.isShowing())
					return;
				Window w = SwingUtilities.getWindowAncestor(c);
				if (!(w instanceof Dialog) || ((Dialog) w).isResizable())
					return;
				((Dialog) w).setResizable(true);
				if (widthDivisor > 0 && heightDivisor > 0)
				{
					Dimension min = WindowUtil.getRelativeScreenSize(w, 1.0 / widthDivisor, 1.0 / heightDivisor);
					w.setSize(Math.max(w.getWidth(), min.width), Math.max(w.getHeight(), min.height));
					w.setLocationRelativeTo(w.getOwner());
				}
			}
		};
		c.addHierarchyListener(l);
		return l;
	}

	public static HierarchyListener createHierarchyListener(JComponent c)
	{
		return attach(c);
	}
}
