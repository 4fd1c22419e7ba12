package selrotia.diag.graphedit;

import java.io.File;

import javax.swing.JFileChooser;

import selrotia.SelroTiaProps;

/**
 * Chooser of the folder of another project; it starts beside the open project.
 */
class ProjectDirChooser extends JFileChooser {

	ProjectDirChooser(ProzessModellRefEditPane pane) {
		super(new File(String.valueOf(SelroTiaProps.Instance().getProjectDir())).getAbsoluteFile().getParentFile());
	}
}
