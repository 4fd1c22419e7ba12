package selrotia.cfg_search_and_replace;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import ts.gui.ComponentUtil;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaMsg;

/**
 * The inputs of the search and replace: search text, the column searched in (ID searches the id
 * itself), replacement, a filter of the configurations, and the options "starts with", "match
 * case" and "does not contain"; the preview and replace buttons and the hit count.
 */
class SearchInputPanel extends JPanel
{
	JTextField searchField;

	JTextField replaceField;

	JTextField filterInput;

	/** Only entries that start with the text. */
	JCheckBox caseCheck;

	/** Upper and lower case count. */
	JCheckBox plainTextCheck;

	/** The entries that do not hold the text; nothing is replaced then. */
	JCheckBox previewCheck;

	JComboBox sectionCombo;

	JButton previewButton;

	JButton replaceButton;

	JLabel hitLabel;

	Font hitFont;

	SearchInputPanel()
	{
		super(null);
	}

	void build()
	{
		setLayout(TableLayout.createPanel(new double[] {-2.0, -1.0, -2.0, -2.0}, new double[0], 4, 2).getLayout());
		int row = TableLayout.addRow(this, -2.0) - 1;
		searchField = new JTextField(30);
		sectionCombo = new JComboBox(new String[] {"ID", "REF", "TXT", "KTXT"});
		sectionCombo.setSelectedItem("TXT");
		previewButton = ComponentUtil.createButton(Messages.getInstance().Get("&Vorschau"), null, null);
		addRow(row, Messages.getInstance().Get("&Suchen"), searchField, sectionCombo, previewButton);
		row = TableLayout.addRow(this, -2.0) - 1;
		replaceField = new JTextField(30);
		replaceButton = ComponentUtil.createButton(SelroTiaMsg.Instance().Get("&Ersetzen") + "...", null, null);
		addRow(row, SelroTiaMsg.Instance().Get("&Ersetzen_durch"), replaceField, null, replaceButton);
		row = TableLayout.addRow(this, -2.0) - 1;
		filterInput = new JTextField(30);
		addRow(row, Messages.getInstance().Get("&Filter"), filterInput, null, null);
		row = TableLayout.addRow(this, -2.0) - 1;
		caseCheck = new JCheckBox(SelroTiaMsg.Instance().Get("&beginnt_mit"));
		plainTextCheck = new JCheckBox(Messages.getInstance().Get("&Gross_Kleinschreibung_beachten"));
		previewCheck = new JCheckBox(SelroTiaMsg.Instance().Get("&enthaelt_nicht"));
		JPanel boxes = new JPanel();
		boxes.add(caseCheck);
		boxes.add(plainTextCheck);
		boxes.add(previewCheck);
		hitLabel = new JLabel(" ");
		addRow(row, "", boxes, null, hitLabel);
		TSGuiUtil.applyFont(this, JComponent.class, UIManager.getFont("TextField.font"), true);
		hitFont = hitLabel.getFont();
	}

	private void addRow(int row, String label, JComponent field, JComponent extra, JComponent button)
	{
		TableLayout.addCell(this, 0, row, null, new JLabel(label));
		TableLayout.addCell(this, 1, row, null, field);
		if (extra != null)
		{
			TableLayout.addCell(this, 2, row, null, extra);
		}
		if (button != null)
		{
			TableLayout.addCell(this, 3, row, null, button);
		}
	}
}
