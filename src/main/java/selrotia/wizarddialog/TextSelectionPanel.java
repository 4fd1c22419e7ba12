/*
 * Shows the last wizard step: a read-only line naming the selected item, a checkbox, and an
 * editable text area prefilled with the path. setSelection, called by FileSelectionPanel before
 * this step appears, stores TYPE and PATH and resets the controls. getResult then adds the text
 * area contents and the checkbox state. No further step follows.
 */
package selrotia.wizarddialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ts.gui.tablelayout2.TableLayout;
import core.util.BooleanUtil;
import core.util.MapUtil;
import core.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

@SuppressWarnings("rawtypes")
class TextSelectionPanel extends WizardPanel {

	final NodeWizardDialog dialog;

	private JTextField selectionField;

	JTextArea textArea;

	JCheckBox asTextCheckBox;

	/**
	 * Set only by setSelection and only for the types PM, PK and P; any other type leaves it and
	 * selectionPath null.
	 */
	private String selectionType;

	private String selectionPath;

	TextSelectionPanel(NodeWizardDialog parent) {
		super(null);
		dialog = parent;
		TableLayout layout = new TableLayout();
		double[] columns = { -2.0D, -1.0D };
		double[] rows = { -2.0D, -2.0D, -1.0D };
		layout.setHGap(2);
		layout.setVGap(2);
		layout.setSizes(columns, rows);
		setLayout(layout);
		JLabel anLabel = new JLabel();
		anLabel.setText(SelroTiaMsg.Instance().Get("&Auswahl") + ":");
		this.selectionField = new JTextField();
		this.selectionField.setEditable(false);
		TableLayout.addComponent(this, 0, 0, null, anLabel);
		TableLayout.addComponent(this, 1, 0, null, this.selectionField);
		this.asTextCheckBox = new JCheckBox();
		String label = SelroTiaMsg.Instance().Get("&Auswahl_als_Text");
		this.asTextCheckBox.setText(label);
		TableLayout.addComponent(this, 0, 1, 2, 1, null, this.asTextCheckBox);
		this.textArea = new JTextArea();
		JScrollPane textScrollPane = new JScrollPane(this.textArea);
		textScrollPane.setPreferredSize(new Dimension(100, 100));
		TableLayout.addComponent(this, 0, 2, 2, 1, null, textScrollPane);
		this.asTextCheckBox.addActionListener(new TextAreaToggleListener(this, dialog));

		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		// getComponents returns only the four direct children, so the text area inside the scroll
		// pane is not given the font by this loop.
		Component[] components = getComponents();
		int compsCount = components != null ? components.length : 0;
		for (int i = 0; i < compsCount; i++) {
			components[i].setFont(font);
		}
	}

	@Override
	public boolean canFinish() {
		return true;
	}

	@Override
	public boolean canRedisplayNextPanel() {
		return true;
	}

	@Override
	public WizardPanel getNextPanel() {
		return null;
	}

	@Override
	public boolean hasNextPanel() {
		return false;
	}

	@Override
	public void returnFromLaterStep() {
		System.out.println("RectDown_Node_Anlegen_WizardDialog.returnFromLaterStep()");
	}

	@Override
	public Object getResult() {
		HashMap selection = new HashMap();
		selection.put("TYPE", this.selectionType);
		selection.put("PATH", this.selectionPath);
		selection.put("TEXT", this.textArea.getText());
		// PATH_IS_TEXT records the checkbox state, while TEXT holds whatever the text area
		// contains at that moment.
		selection.put("PATH_IS_TEXT", BooleanUtil.toString(this.asTextCheckBox.isSelected()));
		return selection;
	}

	public void setSelection(Map selection) {
		// Both stored values are cleared first, so a null map or an unknown type leaves them null
		// and the selection field empty, while the text area still shows the path.
		this.selectionType = null;
		this.selectionPath = null;
		String fieldText = "";
		this.selectionField.setText(fieldText);
		String type = MapUtil.evalTo_String(selection, "TYPE", null);
		String path = MapUtil.evalTo_String(selection, "PATH", null);
		// Example: TYPE "PK" with PATH "a/b" fills the field with the Prozesskette label followed
		// by ": a/b".
		if (StringUtil.equals(type, "PM", false)) {
			fieldText = SelroTiaMsg.Instance().Get("&Prozessmodell") + ": " + path;
			this.selectionType = type;
			this.selectionPath = path;
		} else if (StringUtil.equals(type, "PK", false)) {
			fieldText = SelroTiaMsg.Instance().Get("&Prozesskette") + ": " + path;
			this.selectionType = type;
			this.selectionPath = path;
		} else if (StringUtil.equals(type, "P", false)) {
			fieldText = SelroTiaMsg.Instance().Get("&Prozess") + ": " + path;
			this.selectionType = type;
			this.selectionPath = path;
		}
		if (path == null) {
			path = "";
		}
		this.selectionField.setText(fieldText);
		// setSelected fires no ActionEvent, so the toggle listener stays silent and the text area
		// must be disabled explicitly below. Each call therefore discards earlier edits to the
		// text.
		this.asTextCheckBox.setSelected(true);
		this.textArea.setText(path);
		textArea.setEnabled(false);
	}

}
