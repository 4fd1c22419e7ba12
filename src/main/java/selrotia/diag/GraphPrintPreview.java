/*
 * Shows the pages a graph would print as white sheets in a scroll pane inside a dialog, and lets
 * the user zoom, print or close from its tool bar. show builds the component and the dialog. Each
 * tool bar button runs its action and then lays the preview out again, so getPreferredSize reads
 * the controller's page columns, rows and page format once more. paintComponent reads the same
 * three values and lets one GraphPrintable draw each page onto a scaled copy of the graphics.
 */
package selrotia.diag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import selrotia.SelroTiaMsg;

/**
 * The print preview of a graph frame: the pages that GraphPrintable prints, row by row at half
 * their size. Its zoom buttons change the print scale (ZoomInAction, ZoomOutAction, ZoomFitAction
 * down to one page), so the pages follow them.
 */
class GraphPrintPreview extends JComponent
{
	private static final double VIEW_SCALE = 0.5;
	private static final int GAP = 10;

	final GraphController controller;

	GraphPrintPreview(GraphController controller)
	{
		this.controller = controller;
	}

	/**
	 * Opens the preview of the controller's graph in a window over the component.
	 */
	static void show(GraphController controller, Component parent)
	{
		GraphPrintPreview preview = new GraphPrintPreview(controller);
		controller.view = preview;
		JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(parent), SelroTiaMsg.Instance().Get("&Druckvorschau"));
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		preview.addButton(bar, "&Vergroessern", new ZoomInAction(controller));
		preview.addButton(bar, "&Verkleinern", new ZoomOutAction(controller));
		preview.addButton(bar, "&Auf_eine_Seite", new ZoomFitAction(controller));
		preview.addButton(bar, "&Drucken", e -> controller.print());
		preview.addButton(bar, "&Schliessen", e -> dialog.dispose());
		dialog.getContentPane().add(bar, BorderLayout.NORTH);
		dialog.getContentPane().add(new JScrollPane(preview), BorderLayout.CENTER);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setSize(700, 600);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	/**
	 * A button for the action; the pages are laid out again after it.
	 */
	private void addButton(JToolBar bar, String key, ActionListener action)
	{
		JButton button = new JButton(SelroTiaMsg.Instance().Get(key));
		button.addActionListener(action);
		// Swing does not promise to notify listeners in the order they were added, so the
		// revalidate is queued to run after the action has changed the scale.
		button.addActionListener(e -> SwingUtilities.invokeLater(this::revalidate));
		bar.add(button);
	}

	@Override
	public Dimension getPreferredSize()
	{
		PageFormat f = controller.pageFormat;
		// Each page takes half its size plus GAP, plus one leading GAP; e.g. two columns of
		// 595-unit pages give 2 * (297.5 + 10) + 10 = 625.
		return new Dimension((int)(controller.getPageColumns() * (f.getWidth() * VIEW_SCALE + GAP)) + GAP,
			(int)(controller.getPageRows() * (f.getHeight() * VIEW_SCALE + GAP)) + GAP);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// The gray fill is what shows in the gaps between the sheets.
		g.setColor(Color.GRAY);
		g.fillRect(0, 0, getWidth(), getHeight());
		PageFormat f = controller.pageFormat;
		int columns = controller.getPageColumns();
		int pages = columns * controller.getPageRows();
		// One printable serves all pages, told the page total up front.
		GraphPrintable printable = new GraphPrintable(controller, pages);
		for (int i = 0; i < pages; i++)
		{
			// A fresh copy per page lets each translate and scale start from the component's
			// origin.
			Graphics2D g2 = (Graphics2D)g.create();
			// Page i sits in column i % columns and row i / columns; with three columns, page 4 is
			// column 1, row 1.
			g2.translate(GAP + i % columns * (f.getWidth() * VIEW_SCALE + GAP), GAP + i / columns * (f.getHeight() * VIEW_SCALE + GAP));
			g2.scale(VIEW_SCALE, VIEW_SCALE);
			g2.setColor(Color.WHITE);
			g2.fill(new Rectangle2D.Double(0, 0, f.getWidth(), f.getHeight()));
			try
			{
				printable.print(g2, f, i);
			}
			catch (PrinterException e)
			{
				// A failing page is only logged, and the loop goes on with the next page.
				System.out.println("GraphPrintPreview: " + e);
			}
			g2.dispose();
		}
	}
}
