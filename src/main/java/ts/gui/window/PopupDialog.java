package ts.gui.window;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;

/**
 * Non-modal popup window; while it has the focus, each pressed key goes to onKey first.
 */
public class PopupDialog extends JDialog
{
	private final KeyEventDispatcher keyDispatcher = new KeyEventDispatcher()
	{
		@Override
		public boolean dispatchKeyEvent(KeyEvent e)
		{
			return e.getID() == KeyEvent.KEY_PRESSED && isFocused() && onKey(e);
		}
	};

	public PopupDialog(Frame owner)
	{
		super(owner);
		init();
	}

	public PopupDialog(Dialog owner)
	{
		super(owner);
		init();
	}

	private void init()
	{
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
			}

			@Override
			public void componentHidden(ComponentEvent e)
			{
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
			}
		});
	}

	/**
	 * A key pressed in the popup.
	 *
	 * @return true when the key is handled and goes no further
	 */
	public boolean onKey(KeyEvent e)
	{
		return false;
	}

	public boolean isOpen()
	{
		return isVisible();
	}

	public void closeWindow()
	{
		setVisible(false);
	}
}
