package selrotia.diag.analyze;

import javax.swing.JTextArea;

import ts.gui.attribcomp2.AttribComponent;

/**
 * The form of the analysis debug dialog (from selrotia.DiagAnalyzeDebug.ini): its TEXTAREA, which
 * shows the log read-only, is handed to the dialog.
 */
class AnalyzeAttribHelper extends AttribComponent {

	final DiagAnalyzeDebugDialog dialog;

	AnalyzeAttribHelper(DiagAnalyzeDebugDialog dialog) {
		this.dialog = dialog;
		setEditMode(false);
	}

	@Override
	public Object createComponent(String name, int row, int col) {
		Object comp = super.createComponent(name, row, col);
		if ("TEXTAREA".equals(name) && comp instanceof JTextArea) {
			dialog.ta = (JTextArea)comp;
		}
		return comp;
	}
}
