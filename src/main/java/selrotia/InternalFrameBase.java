package selrotia;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import ts.gui.ImageMgr;

/**
 * Base of the program's internal frames: one file per frame, listening to its own component and
 * internal-frame events. Subclasses give the type, the modified state and what happens on those
 * events.
 */
public abstract class InternalFrameBase extends JInternalFrame
	implements ConfigEntry, ComponentListener, InternalFrameListener
{
	/** Icon of a frame's menu, and while that menu is open (MenuIconListener). */
	public static Icon menuIcon = ImageMgr.Instance().getImageIcon("/selrotia/images/menu.gif");
	public static Icon selectedMenuIcon = ImageMgr.Instance().getImageIcon("/selrotia/images/menu_selected.gif");

	protected String filePath;

	protected InternalFrameBase()
	{
		addComponentListener(this);
		addInternalFrameListener(this);
	}

	@Override
	public abstract String getFrameType();

	@Override
	public abstract boolean isModified();

	/**
	 * Whether the frame may close now.
	 */
	public boolean canClose()
	{
		return !isModified();
	}

	@Override
	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	@Override
	public JInternalFrame getInternalFrame()
	{
		return this;
	}

	@Override
	public Object getKey()
	{
		return filePath;
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
	}

	@Override
	public void componentHidden(ComponentEvent e)
	{
	}

	@Override
	public void internalFrameOpened(InternalFrameEvent e)
	{
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e)
	{
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e)
	{
	}

	@Override
	public void internalFrameIconified(InternalFrameEvent e)
	{
	}

	@Override
	public void internalFrameDeiconified(InternalFrameEvent e)
	{
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent e)
	{
	}

	@Override
	public void internalFrameDeactivated(InternalFrameEvent e)
	{
	}
}
