package selrotia.import_datei;

import java.awt.Dialog;
import java.awt.Frame;

import ts.gui.window.BaseDialog;

/**
 * The window of the file import dialog: its form above OK and Cancel. OK closes it only when the
 * chosen file can be read.
 */
class ImportDateiWindow extends BaseDialog
{
	final ImportDateiDialog controller;

	ImportDateiWindow(ImportDateiDialog controller, Dialog owner)
	{
		super(owner);
		this.controller = controller;
	}

	ImportDateiWindow(ImportDateiDialog controller, Frame owner)
	{
		super(owner);
		this.controller = controller;
	}

	@Override
	public void onOk()
	{
		if (controller.validateFile())
			super.onOk();
	}

	boolean isDone()
	{
		return isConfirmed();
	}
}
