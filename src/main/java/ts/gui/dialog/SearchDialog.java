/*
 * Collects a search text and three options in a stacked panel, shows it in a modal OK/Cancel
 * dialog, and moves values in and out as a map under SEARCH.* keys. Call init first so the panel
 * holds its parts, then setValues, showDialog, isConfirmed and getValues.
 */
package ts.gui.dialog;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import ts.gui.DialogSupport;
import ts.gui.Messages;

/**
 * Asks for a search text and the options forward, match case and whole word. Values (getValues,
 * setValues): SEARCH.TEXT, SEARCH.FORWARD, SEARCH.GROSS_KLEIN, SEARCH.NUR_WORT.
 */
public class SearchDialog
{
	/**
	 * Zero rows and one column put each added component on its own row, however many there are.
	 */
	private final JPanel panel = new JPanel(new GridLayout(0, 1, 2, 2));
	private final JTextField textField = new JTextField(25);
	private final JCheckBox forwardBox = new JCheckBox();
	private final JCheckBox caseBox = new JCheckBox();
	private final JCheckBox wordBox = new JCheckBox();
	private JTable table;
	private boolean confirmed;

	/** Builds the fields. */
	public void init()
	{
		Messages m = Messages.getInstance();
		forwardBox.setText(m.Get("&Vorwaerts"));
		// Init resets this to true, so calling it after setValues loses a saved backward choice.
		forwardBox.setSelected(true);
		caseBox.setText(m.Get("&Gross_Kleinschreibung"));
		wordBox.setText(m.Get("&Nur_ganzes_Wort"));
		// Lets init run again without adding the components twice.
		panel.removeAll();
		panel.add(new JLabel(m.Get("&Suchen") + ":"));
		panel.add(textField);
		panel.add(forwardBox);
		panel.add(caseBox);
		panel.add(wordBox);
	}

	/** The table the dialog is shown over. */
	public void setTable(JTable table)
	{
		this.table = table;
	}

	public void setValues(Map values)
	{
		// A missing key leaves that field or box as it is.
		Object text = values.get("SEARCH.TEXT");
		if (text != null)
			textField.setText(text.toString());
		setBox(forwardBox, values.get("SEARCH.FORWARD"));
		setBox(caseBox, values.get("SEARCH.GROSS_KLEIN"));
		setBox(wordBox, values.get("SEARCH.NUR_WORT"));
	}

	private static void setBox(JCheckBox box, Object value)
	{
		// parseBoolean is true only for "true" in any case, so a value such as "yes" clears the
		// box.
		if (value != null)
			box.setSelected(Boolean.parseBoolean(value.toString()));
	}

	public Map getValues()
	{
		Map values = new HashMap();
		values.put("SEARCH.TEXT", textField.getText());
		// The Boolean's text "true" or "false" parses back in setValues.
		values.put("SEARCH.FORWARD", Boolean.valueOf(forwardBox.isSelected()));
		values.put("SEARCH.GROSS_KLEIN", Boolean.valueOf(caseBox.isSelected()));
		values.put("SEARCH.NUR_WORT", Boolean.valueOf(wordBox.isSelected()));
		return values;
	}

	/** Shows the modal dialog; isConfirmed tells whether it was closed with OK. */
	public void showDialog()
	{
		DialogSupport.prepare();
		// Selected text is replaced by the first key typed.
		textField.selectAll();
		int r = JOptionPane.showConfirmDialog(table, panel, Messages.getInstance().Get("&Suchen"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Closing the window counts as not confirmed, like Cancel.
		confirmed = r == JOptionPane.OK_OPTION;
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}
}
