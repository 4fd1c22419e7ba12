package ts.tables.tablerowfilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import ts.gui.window.ControlBar;

/**
 * The modal window of the filter editor (see FilterEditorPanel.openInDialog), with a Close button
 * below the editor.
 */
class FilterDialog extends JDialog implements ActionListener {

	private final ControlBar buttonPanel = new ControlBar("CLOSE", this);

	FilterDialog(FilterEditorPanel editor, Dialog owner) {
		super(owner, true);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	FilterDialog(FilterEditorPanel editor, Frame owner) {
		super(owner, true);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	ControlBar getButtonPanel() {
		return buttonPanel;
	}

	/** The Close button. */
	@Override
	public void actionPerformed(ActionEvent e) {
		setVisible(false);
	}
}
