package selrotia.pxitext;

import java.util.Map;

/**
 * Runs a turtle export on a worker thread and then hides the export's progress dialog.
 */
class ExportWorker implements Runnable
{
	final ProzessPdfExport export;
	final Map params;
	final ExportState state;
	final int cleanupMode;

	ExportWorker(ProzessPdfExport export, Map params, ExportState state, int cleanupMode)
	{
		this.export = export;
		this.params = params;
		this.state = state;
		this.cleanupMode = cleanupMode;
	}

	@Override
	public void run()
	{
		try
		{
			export.executeExport(params, state, cleanupMode);
		}
		finally
		{
			if (export.progressDialog != null)
				export.progressDialog.setVisible(false);
		}
	}
}
