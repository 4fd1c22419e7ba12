package selrotia.auditexport;

import java.awt.Component;

import ts.gui.attribcomp2.AttribComponent;

import selrotia.export_prozessbild.ExportOptionsDialog;
import selrotia.export_prozessbild.ExportScope;

/**
 * The form of the audit export dialog. Its cell IMAGEOPTIONS holds the image options (format and
 * directory), which become the dialog's image panel.
 */
class AuditAttribComponent extends AttribComponent
{
	final AuditExportDialog dialog;

	AuditAttribComponent(AuditExportDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public Object createComponent(String name, int row, int col)
	{
		if (!"IMAGEOPTIONS".equals(name))
			return super.createComponent(name, row, col);
		dialog.imagePanel = new ExportOptionsDialog(ExportScope.DEFAULT);
		// the audit export names its picture itself and draws it with its header: format and folder only
		for (Component c : new Component[] { dialog.imagePanel.pathPanel.getComponent(3), dialog.imagePanel.pathPanel.fileNameField,
				dialog.imagePanel.headersCheckBox, dialog.imagePanel.refPathsCheckBox })
			c.setVisible(false);
		return dialog.imagePanel;
	}
}
