package selrotia.diag.graphedit;

import javax.swing.JTextField;

/**
 * The form of a reference to a resource: its path or URL.
 */
class ResourcePanel extends FormPanel {

	JTextField pathField;
}
