/*
 * Runs a generic step-by-step dialog that shows one panel at a time in the content pane. A history
 * list remembers the panel used at each step, so Previous and a later Next can reuse it. Button
 * clicks arrive through actionPerformed and are dispatched by action command. start must run
 * first, because it creates the history and the buttons that updateButtons touches. Finish copies
 * the current panel's result, while Cancel clears it and hides the dialog.
 */
package selrotia.wizarddialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import ts.gui.Messages;

@SuppressWarnings({ "rawtypes", "unchecked" }) 
public class WizardDialog extends JDialog implements ActionListener {

	private Object result;

	// Index into panels of the panel on screen; setVisible sets it to -1 just before showNextStep,
	// so the next step computes to 0.
	private int stepIndex;

	private WizardPanel currentPanel;

	// Slot i holds the panel shown at step i; going back leaves later slots in place for reuse.
	private List panels;

	private JButton previousButton;

	private JButton nextButton;

	private JButton finishButton;

	private JButton cancelButton;

	// Cleared on each setVisible(true) and set by cancel, so once a modal show returns it tells
	// whether the run ended through cancel.
	private boolean cancelled;

	private String titlePrefix = "";

	public WizardDialog(JDialog parent, boolean modal, String title, WizardPanel firstPanel) {
		super(parent, title, modal);
		start(firstPanel);
	}

	public WizardDialog(JFrame parent, boolean modal, String title, WizardPanel firstPanel) {
		super(parent, title, modal);
		start(firstPanel);
	}

	// These constructors skip start, leaving a subclass to build its panels and call start itself.
	public WizardDialog(JDialog parent, boolean modal, String title) {
		super(parent, title, modal);
	}

	public WizardDialog(JFrame parent, boolean modal, String title) {
		super(parent, title, modal);
	}

	public final void start(WizardPanel firstPanel) {
		this.result = null;
		this.currentPanel = firstPanel;
		this.stepIndex = 0;
		this.panels = new ArrayList();
		this.panels.add(firstPanel); // stepIndex = 0
		setContentPane(buildContentPane());
		String txt = Messages.Instance().Get("&Step");
		// With prefix "Node" and step text "Step" the title reads "Node: Step 1"; an empty prefix
		// drops the colon part.
		String title = ((titlePrefix != null) && (titlePrefix.length() > 0) ? (titlePrefix + ": ") : "") + txt + " 1";
		setTitle(title);
		// Closing the window does nothing by default and is handled by WizardWindowListener
		// instead.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WizardWindowListener(this));
	}

	public void setTitlePrefix(String prefix) {
		titlePrefix = prefix != null ? prefix : "";
	}

	public Object getResult() {
		return this.result;
	}

	public int getFirstStepIndex() {
		return 0;
	}

	private boolean hasPreviousStep() {
		return this.stepIndex > 0;
	}

	private boolean canGoNext() {
		return this.currentPanel.hasNextPanel();
	}

	public boolean canFinish() {
		return this.currentPanel.canFinish();
	}

	public WizardPanel getPanel(int panelIndex) {
		// Out-of-range indexes, including -1, yield null, which showNextStep treats as a step not
		// yet visited.
		if ((panelIndex > -1) && (panelIndex < this.panels.size())) {
			return (WizardPanel) this.panels.get(panelIndex);
		}
		return null;
	}

	public void actionPerformed(ActionEvent ae) {
		String command = ae.getActionCommand();
		if (command != null) {
			if (command.equals("nextButton")) {
				showNextStep();
			} else if (command.equals("previousButton")) {
				showPreviousStep();
			} else if (command.equals("finishButton")) {
				finish();
			} else if (command.equals("cancelButton")) {
				cancel();
			}
		}
	}

	public void showPreviousStep() {
		if (this.stepIndex > 0) {
			int previousStepIndex = this.stepIndex - 1;
			WizardPanel previousPanel = getPanel(previousStepIndex);
			if (previousPanel != null) {
				previousPanel.returnFromLaterStep();
				getContentPane().remove(this.currentPanel);
				getContentPane().add(previousPanel);
				this.stepIndex = previousStepIndex;
				this.currentPanel = previousPanel;
				String txt = Messages.Instance().Get("&Step");
				String title = ((titlePrefix != null) && (titlePrefix.length() > 0) ? (titlePrefix + ": ") : "") + txt + " "
						+ (this.stepIndex + 1);
				setTitle(title);
				updateButtons();
				// pack lays out the swapped-in panel, and the saved size is restored afterwards so
				// the dialog keeps its size across steps.
				Dimension wizardDialogSize = getSize();
				pack();
				setSize(wizardDialogSize);
				repaint();
			}
		}
	}

	public void showNextStep() {
		int nextStepIndex = this.stepIndex + 1;
		WizardPanel nextPanel = getPanel(nextStepIndex);
		// A stored panel is reused only if the current panel allows it; otherwise, or for an
		// unvisited step, the current panel supplies the next one. Example: the first Next from
		// step 0 finds slot 1 empty and calls getNextPanel; after Previous, slot 1 is kept when
		// canRedisplayNextPanel returns true.
		if (nextPanel != null) {
			if (!this.currentPanel.canRedisplayNextPanel()) {
				nextPanel = this.currentPanel.getNextPanel();
			}
		} else {
			nextPanel = this.currentPanel.getNextPanel();
		}
		this.stepIndex = nextStepIndex;
		// The chosen panel overwrites the existing slot or appends one, keeping the list index
		// equal to stepIndex.
		if (this.stepIndex < this.panels.size()) {
			panels.set(this.stepIndex, nextPanel);
		} else {
			this.panels.add(nextPanel);
		}
		getContentPane().remove(this.currentPanel);
		getContentPane().add(nextPanel);
		this.currentPanel = nextPanel;
		String txt = Messages.Instance().Get("&Step");
		String title = ((titlePrefix != null) && (titlePrefix.length() > 0) ? (titlePrefix + ": ") : "") + txt + " " + (this.stepIndex + 1);
		setTitle(title);
		updateButtons();
		Dimension wizardDialogSize = getSize();
		pack();
		setSize(wizardDialogSize);
		repaint();
	}

	public void finish() {
		// Only the result is captured; hiding the dialog is left to subclasses such as
		// NodeWizardDialog.
		this.result = this.currentPanel.getResult();
	}

	public void cancel() {
		this.result = null;
		this.cancelled = true;
		setVisible(false);
	}

	// For a modal dialog, super.setVisible(true) blocks until the dialog is hidden, after which
	// callers read getResult and isCancelled. Exceptions while filling slot 0 are printed, so the
	// dialog still opens.
	public void setVisible(boolean visible) {
		if (visible) {
			this.cancelled = false;
			this.stepIndex = -1;
			try {
				showNextStep();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.setVisible(visible);
	}

	public void updateButtons() {
		// Previous depends only on stepIndex, while Next and Finish ask the current panel.
		this.previousButton.setEnabled(this.stepIndex > 0);
		this.nextButton.setEnabled(canGoNext());
		this.finishButton.setEnabled(canFinish());
		this.cancelButton.setEnabled(true);
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	private JPanel buildContentPane() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		int b = 4;
		contentPanel.setBorder(BorderFactory.createEmptyBorder(b, b, b, b));
		// Only the first panel is placed here; later steps are swapped in by showNextStep and
		// showPreviousStep.
		Object firstPanel = this.panels.get(0);
		if (firstPanel instanceof JComponent) {
			contentPanel.add((JComponent) firstPanel, BorderLayout.CENTER);
		}
		WizardButtonPanel buttonPanel = new WizardButtonPanel();
		this.cancelButton = buttonPanel.getCancelButton();
		this.cancelButton.setActionCommand("cancelButton");
		this.cancelButton.addActionListener(this);
		this.cancelButton.setEnabled(true);
		this.previousButton = buttonPanel.getPreviousButton();
		this.previousButton.setActionCommand("previousButton");
		this.previousButton.addActionListener(this);
		this.previousButton.setEnabled(false);
		this.nextButton = buttonPanel.getNextButton();
		this.nextButton.setActionCommand("nextButton");
		this.nextButton.addActionListener(this);
		this.nextButton.setEnabled(true);
		this.finishButton = buttonPanel.getFinishButton();
		this.finishButton.setActionCommand("finishButton");
		this.finishButton.addActionListener(this);
		this.finishButton.setEnabled(false);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		return contentPanel;
	}
}
