package selrotia.diag.graphedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import core.util.File_Util;

/**
 * "..." of the project form: the folder chosen in the pane's project chooser becomes the path of
 * the referred project.
 */
class UrlEncoder implements ActionListener {

	final ProzessModellRefEditPane pane;
	final EtprjPanel panel;

	UrlEncoder(ProzessModellRefEditPane pane, EtprjPanel panel) {
		this.pane = pane;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (pane.chooseProjectFile(panel.pathField)) {
			panel.pathField.setText(File_Util.normalizePath(pane.openChooser.getSelectedFile().getAbsolutePath()));
		}
	}
}
