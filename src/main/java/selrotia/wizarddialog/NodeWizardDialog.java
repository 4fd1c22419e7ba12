/*
 * Sets up a two-step node wizard, a file-selection step followed by a text step, and checks the
 * result on Finish before closing. setupWizard must set the title prefix before start, because
 * start builds the first title. updateButtons must come after start, because start creates the
 * buttons. Project changes are forwarded to the file panel.
 */
package selrotia.wizarddialog;

import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ts.gui.window.MessageBoxes;
import core.util.MapUtil;

import selrotia.EytFileUtil;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;

public class NodeWizardDialog extends WizardDialog implements ProjectChangeListener {

	private FileSelectionPanel fileSelectionPanel;

	/**
	 * Second step; FileSelectionPanel writes the current selection into it before it is shown.
	 */
	TextSelectionPanel detailPanel;

	public NodeWizardDialog(JDialog parent, boolean forPrefixedNames, boolean modal) {
		super(parent, modal, "");
		setupWizard(forPrefixedNames);
	}

	public NodeWizardDialog(JFrame parentFrame, boolean forPrefixedNames, boolean modal) {
		super(parentFrame, modal, "");
		setupWizard(forPrefixedNames);
	}

	private final void setupWizard(boolean forPrefixedNames) {
		setTitlePrefix(SelroTiaMsg.Instance().Get("&Seitenverweis_anlegen"));
		fileSelectionPanel = new FileSelectionPanel(this, forPrefixedNames);
		detailPanel = new TextSelectionPanel(this);
		start(fileSelectionPanel);
		updateButtons();
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	public void projectChanged() {
		fileSelectionPanel.refresh();
	}

	@Override
	public void finish() {
		super.finish();
		Object result = getResult();
		System.out.println("-----RectDown_Node_WizardDialog.doFinish.result=" + result);
		if ((result instanceof Map)) {
			String path = MapUtil.evalTo_String((Map) result, "PATH", null);
			// An excluded PATH shows an error and returns before setVisible(false), so the dialog
			// stays open for another choice.
			if (EytFileUtil.isExcludedPath(path)) {
				MessageBoxes.showError(this, SelroTiaMsg.Instance().Get("&Ungueltiges Element ausgewaehlt (moegl. Archiv)"));
				return; // Breche ab!
			}
		}
		setVisible(false);
	}
}
