package selrotia.diag.analyze;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.BaseDialog;

/**
 * The window of the analysis debug dialog: when it opens and on refresh it runs the analysis of
 * the selected diagram with the analysis' debug log on and shows the log.
 */
class AnalyzeDialog extends BaseDialog {

	final DiagAnalyzeDebugDialog owner;

	AnalyzeDialog(DiagAnalyzeDebugDialog owner, Frame parent) {
		super(parent);
		this.owner = owner;
	}

	AnalyzeDialog(DiagAnalyzeDebugDialog owner, Dialog parent) {
		super(parent);
		this.owner = owner;
	}

	boolean isOk() {
		return isConfirmed();
	}

	@Override
	protected void onOpened() {
		onRefresh();
	}

	@Override
	public void onRefresh() {
		boolean debug = DiagAnalyze2.debug;
		DiagAnalyze2.debug = true;
		try {
			owner.refreshAnalysis();
		} finally {
			DiagAnalyze2.debug = debug;
		}
	}
}
