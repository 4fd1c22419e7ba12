/*
 * Checks that a hide from a worker thread that ends before the dialog is shown is kept. Showing
 * the dialog afterwards on the event thread returns at once, neither visible nor cancelled.
 */
package ts.gui.ipp;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class ProgressDialogTest
{
	@Test
	public void workerDoneBeforeTheDialogShowsDoesNotLeaveItOpen() throws Exception
	{
		ProgressDialog d = ProgressDialog.create(null);
		d.setOptions(ProgressDialog.createOptions());
		d.initContent();
		Thread worker = new Thread(() -> d.setVisible(false));
		worker.start();
		worker.join();
		SwingUtilities.invokeAndWait(() -> {
			d.setVisible(true);
			assertFalse(d.isVisible());
			assertFalse(d.isCancelled());
		});
	}
}
