/*
 * Static helpers acting on the window returned by the main frame's getContent. They repaint it,
 * pass an option to it when it is a MainWindow, and restore it from the iconified state. Each
 * helper does nothing when the main frame or its content is missing.
 */
package selrotia;

import java.awt.Frame;

public class MainFrameUtil {
	public static void repaintFrame() {
		final Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();

		if ((mainFrame != null)
			&& (mainFrame.getContent() != null)) {

			mainFrame.getContent().repaint();
		}
	}

	public static void setFrameOption(final boolean p_m) {
		final Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();

		if ((mainFrame != null)
			&& (mainFrame.getContent() != null)
			&& (mainFrame.getContent() instanceof ts.gui.window.MainWindow)) {
			((ts.gui.window.MainWindow)(mainFrame.getContent())).setOption(p_m);
		}
	}

	// Clears the iconified state of the main window
	public static void unmaximizeFrame() {
		final Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
		if ((mainFrame != null)
			&& (mainFrame.getContent() != null)) {
			final int state = mainFrame.getContent().getExtendedState();
			System.out.println("---state=" + state);
			// XOR clears only the ICONIFIED bit. For example, a state of ICONIFIED plus
			// MAXIMIZED_BOTH (1 + 6 = 7) becomes 6, so the window stays maximized.
			final boolean iconified = (0 != (state & Frame.ICONIFIED));
			if (iconified) {
				mainFrame.getContent().setExtendedState(state ^ Frame.ICONIFIED);
				mainFrame.getContent().repaint();
			}
		}
	}
}
