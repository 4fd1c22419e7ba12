package selrotia.wizarddialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The close box of a wizard cancels it.
 */
class WizardWindowListener extends WindowAdapter {

	final WizardDialog dialog;

	WizardWindowListener(WizardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
