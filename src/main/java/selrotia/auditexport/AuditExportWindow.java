package selrotia.auditexport;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.BaseDialog;

/**
 * The window of the audit export dialog: its form above OK and Cancel. OK closes it only when the
 * dialog accepts the parameters.
 */
class AuditExportWindow extends BaseDialog
{
	final AuditExportDialog controller;

	AuditExportWindow(AuditExportDialog controller, Frame owner)
	{
		super(owner);
		this.controller = controller;
	}

	AuditExportWindow(AuditExportDialog controller, Dialog owner)
	{
		super(owner);
		this.controller = controller;
	}

	/** Read only: the values cannot be edited and the export cannot be started. */
	void setEditable(boolean editable)
	{
		if (controller.attribPanel != null)
			controller.attribPanel.setEditMode(editable);
		setApplyEnabled(editable);
	}

	@Override
	public void onOk()
	{
		if (controller.validateExport())
			super.onOk();
	}

	boolean isAccepted()
	{
		return isConfirmed();
	}
}
