package selrotia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.Timer;

import ts.gui.ActionHandler;

/**
 * Saves the open windows with unsaved changes every few minutes (setting
 * configure_Misc.AutoSave_TimeoutMinutes; 0 or less switches it off). A window saves on its own
 * "DATEI.SPEICHERN" command, the one the main toolbar hands it.
 */
public final class SelroTia_AutoSaver implements ActionListener
{
	private static SelroTia_AutoSaver instance;

	private final Timer timer = new Timer(0, this);

	public static synchronized SelroTia_AutoSaver instance()
	{
		if (instance == null)
		{
			instance = new SelroTia_AutoSaver();
		}
		return instance;
	}

	private SelroTia_AutoSaver()
	{
	}

	public void setTimeoutMinutes(int minutes)
	{
		timer.stop();
		if (minutes > 0)
		{
			timer.setInitialDelay(minutes * 60000);
			timer.setDelay(minutes * 60000);
			timer.start();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		DesktopPaneManager host = SelroTiaProps.Instance().getDesktopManager();
		if (host == null || SelroTia_Version_Mgr.Instance().isReadOnly())
		{
			return;
		}
		for (ConfigEntry entry : host.getEntries(null))
		{
			JInternalFrame frame = entry.getInternalFrame();
			if (entry.isModified() && frame instanceof ActionHandler)
			{
				System.out.println("autosave: " + entry.getFilePath());
				((ActionHandler) frame).handleAction("DATEI.SPEICHERN", null);
			}
		}
	}
}
