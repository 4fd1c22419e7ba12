package ts.gui.window;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import ts.gui.tablelayout2.TableLayout;

/**
 * Splash content: the title lines one below the other in a one-column table layout, the icon left
 * of the first line. getSplashWindow shows it in a plain window in the middle of the screen.
 */
public class TsSplashScreen
{
	/** The content panel; its layout is a ts.gui.tablelayout2.TableLayout, so rows can be added. */
	public final JPanel panel;
	private JWindow window;

	/**
	 * @param gap vertical gap between two lines, 0 when null
	 */
	public TsSplashScreen(Icon icon, String[] messages, Font font, Integer gap)
	{
		panel = TableLayout.createPanel(new double[] {TableLayout.FILL}, new double[0], 0,
				gap != null ? gap.intValue() : 0);
		panel.setBackground(Color.WHITE);
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		int n = messages != null ? messages.length : 0;
		for (int i = 0; i < Math.max(n, icon != null ? 1 : 0); i++)
		{
			JLabel label = new JLabel(i < n ? messages[i] : null, i == 0 ? icon : null, SwingConstants.CENTER);
			if (font != null)
				label.setFont(font);
			int row = TableLayout.addRow(panel, TableLayout.PREFERRED) - 1;
			TableLayout.addComponent(panel, 0, row, "C C", label);
		}
	}

	public static TsSplashScreen createContent(Icon icon, String[] messages, Font font, Integer gap)
	{
		return new TsSplashScreen(icon, messages, font, gap);
	}

	/** The window showing the content, made on the first call. */
	public synchronized Window getSplashWindow()
	{
		if (window == null)
		{
			window = new JWindow();
			panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
					panel.getBorder()));
			window.getContentPane().add(panel);
			window.pack();
			window.setLocationRelativeTo(null);
		}
		return window;
	}
}
