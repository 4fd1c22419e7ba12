package selrotia.searchresources;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ts.gui.Messages;
import ts.gui.filechooser.PathChooserPane;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaMsg;

/**
 * Asks before lost references are removed: a note for the saves, and whether a protocol of the
 * removed references is written to a file (appended to it unless overwrite is chosen).
 */
class DeleteOptionsDialog extends JPanel
{
	/** The number of rows to remove. */
	int rowCount;

	final JTextField noteField = new JTextField(20);

	/** Whether the protocol is written, as chosen when the dialog was closed. */
	boolean exportEnabled;

	final JCheckBox exportBox = new JCheckBox(SelroTiaMsg.Instance().Get("&Protokoll_schreiben"));

	final JCheckBox overwriteBox = new JCheckBox(Messages.getInstance().Get("&Ueberschreiben"));

	final PathField exportPathField = new PathField();

	private final JLabel countLabel = new JLabel();

	DeleteOptionsDialog(int mode)
	{
		TableLayout layout = new TableLayout();
		layout.setSizes(new double[] {-2.0, -1.0}, new double[0]);
		layout.setVGap(4);
		setLayout(layout);
		int row = TableLayout.addRow(this, -2.0) - 1;
		TableLayout.addCellSpan(this, 0, row, 2, 1, null, countLabel);
		row = TableLayout.addRow(this, -2.0) - 1;
		TableLayout.addCell(this, 0, row, null, new JLabel(SelroTiaMsg.Instance().Get("&Bemerkung") + ": "));
		TableLayout.addCell(this, 1, row, null, noteField);
		row = TableLayout.addRow(this, -2.0) - 1;
		TableLayout.addCellSpan(this, 0, row, 2, 1, null, exportBox);
		row = TableLayout.addRow(this, -2.0) - 1;
		TableLayout.addCellSpan(this, 0, row, 2, 1, null, exportPathField);
		row = TableLayout.addRow(this, -2.0) - 1;
		TableLayout.addCellSpan(this, 0, row, 2, 1, null, overwriteBox);
	}

	/** 0 (JOptionPane.OK_OPTION) when the removal is confirmed. */
	Object showDialog(Component parent)
	{
		countLabel.setText(SelroTiaMsg.Instance().Get("&Verwaiste_Dateireferenzen_entfernen") + ": " + rowCount);
		int reply = JOptionPane.showConfirmDialog(parent, this, SelroTiaMsg.Instance().Get("&Verwaiste_Dateireferenzen_entfernen"),
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		exportEnabled = exportBox.isSelected();
		return reply;
	}

	/** The protocol file: a folder and a file name. */
	static class PathField extends PathChooserPane
	{
		PathField()
		{
			super(Messages.getInstance().Get("&Verzeichnis"), null, Messages.getInstance().Get("&Dateiname"), null, true, false);
		}

		/** The file entered, "" without a name. */
		String getPath()
		{
			String name = getNameText();
			return name == null || name.length() < 1 ? "" : getDirectory().length() > 0 ? getDirectory() + "/" + name : name;
		}
	}
}
