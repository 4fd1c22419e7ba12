package selrotia;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import selrotia.filetreewalk.FileTreeWalker;

/**
 * The desktop host (ChooserHost) as the main window's workspace: its desktop pane, and the
 * refresh of the project tree, the frames and the status bar after the project data changed.
 */
public class DesktopPaneManager extends DesktopMaster
{
	public DesktopPaneManager(JDesktopPane desktopPane)
	{
		super(desktopPane);
	}

	public JDesktopPane getDesktopPane()
	{
		return desktopPane;
	}

	public void refresh()
	{
		refreshProject();
		refreshFrames();
		refreshStatus();
	}

	public void refreshProject()
	{
		if (FileTreeWalker.getInstance() != null)
		{
			FileTreeWalker.getInstance().reset(null);
		}
	}

	public void refreshFrames()
	{
		for (JInternalFrame frame : getFrames())
		{
			refreshFrame(frame);
		}
	}

	/**
	 * The status bar shows the project folder.
	 */
	public void refreshStatus()
	{
		StatusBarManager.getInstance().setLabelText("LABEL0", SelroTiaProps.Instance().getProjectDir());
	}
}
