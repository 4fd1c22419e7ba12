/*
 * Runs modal dialogs on the event thread and acts on them from one-shot Swing timers, which fire
 * while setVisible(true) blocks. The first test closes one dialog with OK and another with the
 * close box and reads their confirmed and cancelled flags. It also checks that the size set on the
 * first dialog comes back on the second, which has the same name. The second test checks that
 * Refresh ends an open cell edit before onRefresh runs.
 */
package ts.gui.window;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class BaseDialogTest
{
	private static BaseDialog dialog()
	{
		BaseDialog d = new BaseDialog((Frame) null);
		// Both dialogs share this name, and the kept size goes with it, which is why d2 opens at
		// 333 by 222.
		d.setDialogName("test.BaseDialogTest");
		d.getContentPane().add(new JLabel("content"));
		d.pack();
		return d;
	}

	private static void later(Runnable r)
	{
		// Fires once, 300 ms later, on the event thread, by which time setVisible has opened the
		// dialog.
		Timer t = new Timer(300, e -> r.run());
		t.setRepeats(false);
		t.start();
	}

	@Test
	public void okButtonAndCloseBoxCloseTheModalDialogWithTheirResultAndItsSizeIsKept() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			BaseDialog d = dialog();
			later(() -> {
				d.setSize(333, 222);
				d.getControlBar().getDefaultButton().doClick();
			});
			d.setVisible(true);
			assertTrue(d.isConfirmed());
			assertFalse(d.isCancelled());

			BaseDialog d2 = dialog();
			later(() -> d2.dispatchEvent(new WindowEvent(d2, WindowEvent.WINDOW_CLOSING)));
			d2.setVisible(true);
			assertTrue(d2.isCancelled());
			assertFalse(d2.isConfirmed());
			assertEquals(new Dimension(333, 222), d2.getSize());
		});
	}

	@Test
	public void refreshSeesTheValueTypedIntoAnOpenTableCell() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JTable table = new JTable(1, 1);
			Object[] seen = new Object[1];
			BaseDialog d = new BaseDialog((Frame) null)
			{
				@Override
				public void onRefresh()
				{
					seen[0] = table.getValueAt(0, 0);
				}
			};
			d.getContentPane().add(new JScrollPane(table));
			// The typed text sits only in the editor until editing stops, so seeing "typed" in
			// onRefresh shows that Refresh stopped the edit first.
			table.editCellAt(0, 0);
			((JTextField) table.getEditorComponent()).setText("typed");
			d.getControlBar().getRefreshButton().doClick();
			assertEquals("typed", seen[0]);
			assertFalse(table.isEditing());
		});
	}
}
