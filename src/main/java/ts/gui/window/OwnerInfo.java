package ts.gui.window;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Finds the window that a new dialog is to be owned by: the dialog or frame holding a component.
 * The other owner classes of this package are this class under the names their callers use.
 */
public class OwnerInfo
{
	private final Component parent;
	private final Window window;

	public OwnerInfo(Component c)
	{
		this.parent = c;
		this.window = WindowUtil.getWindow(c);
	}

	/** The given component's window, or the component itself when it is in none. */
	public Component getParent()
	{
		return window != null ? window : parent;
	}

	public Window getOwner()
	{
		return window;
	}

	public Window getWindow()
	{
		return window;
	}

	public Window getOwnerWindow()
	{
		return window;
	}

	public boolean isDialog()
	{
		return window instanceof JDialog;
	}

	public boolean hasDialogOwner()
	{
		return isDialog();
	}

	/** True unless the owner is a dialog; with no window at all the frame path (a null frame) is taken. */
	public boolean isFrame()
	{
		return !isDialog();
	}

	public boolean isFrameOwner()
	{
		return isFrame();
	}

	/** Whether a dialog opened over the owner is modal: over frames and modal dialogs it is. */
	public boolean isModal()
	{
		return !(window instanceof Dialog) || ((Dialog) window).isModal();
	}

	public JDialog getDialog()
	{
		return isDialog() ? (JDialog) window : null;
	}

	public JDialog getOwnerDialog()
	{
		return getDialog();
	}

	/** The frame of the component (also the frame above a dialog), or null. */
	public JFrame getFrame()
	{
		return WindowUtil.getFrame(window) instanceof JFrame ? (JFrame) WindowUtil.getFrame(window) : null;
	}

	public JFrame getOwnerFrame()
	{
		return getFrame();
	}
}
