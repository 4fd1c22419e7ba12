package selrotia.cfg_search_and_replace;

import java.awt.Component;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * Asks before a replace: how many matches of the search text become the replacement; in CFG mode
 * also whether the cfg/*.ini files are archived to a zip file first.
 */
class ReplaceDialog
{
	int matchTotal;

	int matchCount;

	String searchTerm;

	String replacement;

	boolean ignoreCase;

	boolean plainText;

	/** Archive of the configurations; null in FREITEXT mode. */
	final ArchivePanel archivePanel;

	ReplaceDialog(ReplaceMode mode)
	{
		archivePanel = mode == ReplaceMode.CFG ? new ArchivePanel() : null;
	}

	/** 0 (JOptionPane.OK_OPTION) when the replace is confirmed. */
	int showDialog(Component parent)
	{
		JPanel panel = new JPanel(new GridLayout(0, 1, 2, 2));
		panel.add(new JLabel(SelroTiaMsg.Instance().Get("&Suchen") + ": \"" + searchTerm + "\""));
		panel.add(new JLabel(SelroTiaMsg.Instance().Get("&Ersetzen_durch") + ": \"" + replacement + "\""));
		panel.add(new JLabel(SelroTiaMsg.Instance().Get("&Treffer") + ": " + matchCount + " / " + matchTotal));
		if (archivePanel != null)
		{
			if (archivePanel.archivePathField.getText().length() < 1)
			{
				archivePanel.archivePathField.setText(SelroTiaProps.Instance().getProjectDir() + "/cfg_"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".zip");
			}
			panel.add(archivePanel);
		}
		return JOptionPane.showConfirmDialog(parent, panel, SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen"), JOptionPane.OK_CANCEL_OPTION);
	}

	/** Whether and where the cfg/*.ini files are archived. */
	static class ArchivePanel extends JPanel
	{
		final JCheckBox archiveCheck = new JCheckBox(SelroTiaMsg.Instance().Get("&Archivieren"), true);

		final JTextField archivePathField = new JTextField(30);

		ArchivePanel()
		{
			super(new GridLayout(0, 1));
			add(archiveCheck);
			add(archivePathField);
		}
	}
}
