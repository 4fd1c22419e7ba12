package selrotia.export_prozessbild;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import ts.gui.Messages;

import selrotia.SelroTiaProps;

/**
 * Lists the results of an export (ExportResult, ExportRow); a double click on a row opens its
 * file, which lies in the export directory.
 */
public class ExportDialog
{
	final DialogAction action;
	List resultItems = new ArrayList();
	JList resultList = new JList();

	public ExportDialog(DialogAction action)
	{
		this.action = action;
		resultList.addMouseListener(new ExportDoneClickListener(this));
	}

	/**
	 * Shows the rows in a modal dialog, on the event thread.
	 *
	 * @param dir the export directory, relative file paths lie in it
	 * @return false when Cancel was chosen
	 */
	public boolean showResults(String dir, List rows, String title)
	{
		boolean[] ok = new boolean[1];
		Runnable show = () -> ok[0] = show(dir, rows, title);
		if (SwingUtilities.isEventDispatchThread())
			show.run();
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(show);
			}
			catch (Exception e)
			{
				System.out.println("ERR: ExportDialog.showResults: " + e);
			}
		}
		return ok[0];
	}

	private boolean show(String dir, List rows, String title)
	{
		resultItems = new ArrayList(rows != null ? rows : new ArrayList());
		for (Object row : resultItems)
			if (row instanceof ExportRow && ((ExportRow) row).filePath == null)
				((ExportRow) row).filePath = ((ExportRow) row).fileName;
		resultList.setListData(resultItems.toArray());
		resultList.putClientProperty("DIR", dir);
		JScrollPane scroll = new JScrollPane(resultList);
		scroll.setPreferredSize(new Dimension(500, 250));
		String[] options = action == DialogAction.CLOSE ? new String[] { Messages.getInstance().Get("&Close") }
				: new String[] { Messages.getInstance().Get("&Ok"), Messages.getInstance().Get("&Cancel") };
		int choice = JOptionPane.showOptionDialog(SelroTiaProps.Instance().getMainComponent(), scroll, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
		return choice == 0;
	}
}
