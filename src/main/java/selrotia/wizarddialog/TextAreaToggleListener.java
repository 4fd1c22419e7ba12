/*
 * Keeps the text area editable only while the as-text checkbox is cleared, reacting to each action
 * event of that checkbox.
 */
package selrotia.wizarddialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextAreaToggleListener implements ActionListener {

	final NodeWizardDialog wizard;

	final TextSelectionPanel panel;

	TextAreaToggleListener(TextSelectionPanel panel, NodeWizardDialog wizard) {
		this.panel = panel;
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.textArea.setEnabled(!panel.asTextCheckBox.isSelected());
	}

}
