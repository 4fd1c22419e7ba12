package selrotia.auditexport;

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
		return dialog.imagePanel;
	}
}
