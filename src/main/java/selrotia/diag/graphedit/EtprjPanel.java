package selrotia.diag.graphedit;

import javax.swing.JTextField;

/**
 * The form of a reference to another project: its folder and the URL of its web export.
 */
class EtprjPanel extends ResourcePanel {

	JTextField urlField;
}
