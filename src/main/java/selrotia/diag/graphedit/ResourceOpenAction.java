package selrotia.diag.graphedit;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;

import core.util.FileCleanup;
import core.util.PathUtil;

import selrotia.util.ProzessModell_Util;

/**
 * Opens the resource of the resource form: an URL in the browser, a file with the program the
 * system gives it (a relative path lies below the project's document folder).
 */
class ResourceOpenAction implements ActionListener {

	final ResourcePanel panel;

	ResourceOpenAction(ProzessModellRefEditPane pane, ResourcePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String path = ProzessModell_Util.resolveExternalLink(panel.pathField.getText(), false, null);
		if (path == null) {
			return;
		}
		if (!PathUtil.isUrl(path, 0)) {
			FileCleanup.openFile(new File(path));
			return;
		}
		try {
			Desktop.getDesktop().browse(new URI(path));
		}
		catch (Exception ex) {
			System.out.println("ResourceOpenAction: " + path + ": " + ex);
		}
	}
}
