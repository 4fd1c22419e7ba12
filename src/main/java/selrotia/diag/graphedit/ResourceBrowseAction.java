package selrotia.diag.graphedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import core.util.File_Util;
import core.util.StringUtil;

import selrotia.SelroTiaProps;

/**
 * "..." of the resource form: a file chosen in the pane's file chooser becomes the resource, below
 * the project's document folder (DEFAULT.DOC.DIR) relative to it, else with its full path.
 */
class ResourceBrowseAction implements ActionListener {

	final ProzessModellRefEditPane pane;
	final ResourcePanel panel;

	ResourceBrowseAction(ProzessModellRefEditPane pane, ResourcePanel panel) {
		this.pane = pane;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!pane.openExternFile()) {
			return;
		}
		String path = File_Util.Instance().getCanonicalPath(pane.fileChooser.getSelectedPath(), false, 1);
		String docDir = SelroTiaProps.Instance().getProjectDir() + "/"
				+ SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
		docDir = File_Util.Instance().getCanonicalPath(docDir, false, 0);
		if (StringUtil.startsWith(path, docDir + "/", true)) {
			path = path.substring(docDir.length() + 1);
		}
		panel.pathField.setText(path);
	}
}
