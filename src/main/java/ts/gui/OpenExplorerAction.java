package ts.gui;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import core.util.OS_Util;

/**
 * Opens the folder that a text component names (the folder itself, or the folder of a file) in
 * the system's file manager: the Windows Explorer on Windows, elsewhere the file manager that
 * java.awt.Desktop opens.
 */
public class OpenExplorerAction extends AbstractAction
{
	private final JTextComponent comp;

	public OpenExplorerAction(String name, JTextComponent comp)
	{
		super(name);
		this.comp = comp;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String text = (comp != null) ? comp.getText() : null;
		if (text == null || text.trim().length() == 0)
		{
			return;
		}
		File file = new File(text.trim());
		File dir = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
		if (dir == null || !dir.isDirectory())
		{
			System.out.println("OpenExplorerAction: no folder: " + text);
			return;
		}
		try
		{
			if (OS_Util.Instance().isWindows())
			{
				new ProcessBuilder("explorer.exe", dir.getPath()).start();
			}
			else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			{
				Desktop.getDesktop().open(dir);
			}
			else
			{
				System.out.println("OpenExplorerAction: this system offers no file manager");
			}
		}
		catch (IOException ex)
		{
			System.out.println("OpenExplorerAction: " + ex.getMessage());
		}
	}
}
