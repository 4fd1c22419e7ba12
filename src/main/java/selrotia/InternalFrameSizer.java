package selrotia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Utility to compute a sane size for a {@link JInternalFrame} that wraps
 * a scrollable content area, taking scrollbars and insets into account.
 */
public class InternalFrameSizer {

	/**
	 * Compute and set the size of an internal frame.
	 *
	 * Calculation:
	 *  1. Start with a desired {@code contentSize}
	 *  2. Add JScrollPane border insets
	 *  3. Add width / height of horizontal & vertical scrollbars if present
	 *  4. Add internal frame border insets
	 *  5. Add title bar height and fixed extra space (8 + 12)
	 *  6. If the rectangle would run off the visible desktop area keep previous width/height
	 *  7. Never go below the frame's minimum size
	 */
	public static void fitFrameToContent(JInternalFrame frame, Dimension contentSize, JScrollPane scrollPane) {
		JDesktopPane desktop = frame != null ? frame.getDesktopPane() : null;
		// Without a desktop there are no bounds to check against, so the frame is left unchanged.
		if (frame == null || desktop == null) return;

		int width = 0;
		int height = 0;

		// Account for scrollpane border
		Border scrollBorder = (scrollPane != null) ? scrollPane.getBorder() : null;
		Insets scrollInsets = (scrollBorder != null) ? scrollBorder.getBorderInsets(scrollPane) : null;
		if (scrollInsets == null) scrollInsets = new Insets(0, 0, 0, 0);
		width += scrollInsets.left + scrollInsets.right;
		height += scrollInsets.top + scrollInsets.bottom;

		// Scrollbars (if present)
		JScrollBar hbar = (scrollPane != null) ? scrollPane.getHorizontalScrollBar() : null;
		// A bar's preferred size is added whenever the bar object exists, whether or not it is
		// currently shown.
		if (hbar != null) height += hbar.getPreferredSize().height;
		JScrollBar vbar = (scrollPane != null) ? scrollPane.getVerticalScrollBar() : null;
		if (vbar != null) width += vbar.getPreferredSize().width;

		// Content rectangle
		Dimension cs = (contentSize != null) ? contentSize : new Dimension(0, 0);
		width += cs.width;
		height += cs.height;

		// Internal frame border
		Insets frameInsets = null;
		Border frameBorder = frame.getBorder();
		if (frameBorder != null) frameInsets = frameBorder.getBorderInsets(frame);
		if (frameInsets == null) frameInsets = new Insets(0, 0, 0, 0);
		width += frameInsets.left + frameInsets.right;
		height += frameInsets.top + frameInsets.bottom;

		// Window decoration approximations (title bar / borders)
		width += 8;
		int titlePad = 0;
		Font titleFont = UIManager.getFont("InternalFrame.titleFont");
		if (titleFont != null) {
			FontMetrics fm = frame.getFontMetrics(titleFont);
			// With no title font, only the 12 pixel pad is added to the height.
			if (fm != null) titlePad = fm.getHeight();
		}
		height += titlePad + 12;

		int old_width = frame.getWidth();
		int old_height = frame.getHeight();
		// Each axis is checked separately, and an overflowing axis keeps its current size.
		// Example: frame x=300, width 800, desktop 1000 keeps the old width.
		if ((frame.getX() + width) > desktop.getWidth()) width = old_width;
		if ((frame.getY() + height) > desktop.getHeight()) height = old_height;

		Dimension min = frame.getMinimumSize();
		// 25 is the fallback minimum when the frame reports no minimum size.
		int min_width = (min != null) ? min.width : 25;
		int min_height = (min != null) ? min.height : 25;
		// The minimum is applied last, so it overrides the overflow fallback.
		if (width < min_width) width = min_width;
		if (height < min_height) height = min_height;

		frame.setSize(width, height);
	}
}
