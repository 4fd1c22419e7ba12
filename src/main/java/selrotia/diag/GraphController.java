package selrotia.diag;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import ts.gui.window.MessageBoxes;

import selrotia.SelroTiaMsg;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;

/**
 * The controller of a graph frame: it answers for the frame's graph and its modified state, saves
 * it and follows the frame's selection. For printing it holds the scale, the page format and the
 * origin by which GraphPrintable tiles the graph, drawn by graphRenderer, over pages; the zoom
 * actions change the scale and repaint the view.
 */
public class GraphController
{
	final GraphFrame frame;
	public final GraphPane graphRenderer;
	/** The component that shows the graph at the scale. */
	public JComponent view;
	public double scale = 1.0;
	public PageFormat pageFormat = new PageFormat();
	/** The graph point at the corner of the first page; set when the pages are counted. */
	public Point2D origin = new Point2D.Double();

	public GraphController(GraphFrame frame, GraphPane pane)
	{
		this.frame = frame;
		this.graphRenderer = pane;
		this.view = pane;
	}

	public Graph getGraph()
	{
		return graphRenderer.getGraph();
	}

	public boolean isModified()
	{
		return graphRenderer.isModified();
	}

	/**
	 * Writes the graph to the frame's file, or with saveAs (or while it has none) to a file the
	 * user chooses; false when nothing was written.
	 */
	public boolean save(boolean saveAs)
	{
		Graph graph = getGraph();
		String path = frame.getFilePath();
		if (graph == null)
		{
			return false;
		}
		if (saveAs || path == null)
		{
			JFileChooser chooser = new JFileChooser(path != null ? new File(path).getParentFile() : null);
			chooser.setFileFilter(new FileNameExtensionFilter("*.eyt", "eyt"));
			if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
			{
				return false;
			}
			path = chooser.getSelectedFile().getPath();
			path = path.toLowerCase().endsWith(".eyt") ? path : path + ".eyt";
		}
		if (!GraphExportUtil.Instance().exportGraph(graph, path, 0))
		{
			return false;
		}
		graphRenderer.markSaved();
		frame.setFilePath(path);
		return true;
	}

	/**
	 * Follows the frame's selection: the palette can be used while the selected frame's graph can
	 * be edited.
	 */
	public void setFrameSelected(String frameKey, boolean selected)
	{
		GraphToolBar toolBar = GraphToolBar.getToolBar();
		if (selected && toolBar != null)
		{
			toolBar.setEditMode(graphRenderer.isEditable());
		}
	}

	/**
	 * Prints the graph tiled over pages of the page format at the scale (GraphPrintable), to the
	 * printer or file chosen in the print dialog; false when nothing was printed.
	 */
	public boolean print()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(frame.getTitle());
		job.setPrintable(new GraphPrintable(this, getPageRows() * getPageColumns()), pageFormat);
		try
		{
			if (!job.printDialog())
			{
				return false;
			}
			job.print();
			return true;
		}
		catch (PrinterException e)
		{
			MessageBoxes.showError(frame, SelroTiaMsg.Instance().Get("&Drucken"), e.getMessage());
			return false;
		}
	}

	public int getPageColumns()
	{
		return countPages(true);
	}

	public int getPageRows()
	{
		return countPages(false);
	}

	/**
	 * The pages across (columns) or down that the graph takes at the scale, at least one; the
	 * origin becomes the corner of the area the pane shows.
	 */
	private int countPages(boolean columns)
	{
		Graph graph = getGraph();
		Rectangle2D b = graph != null ? graph.getBounds(null, 0) : new Rectangle2D.Double();
		origin = new Point2D.Double(graphRenderer.getOriginX(), graphRenderer.getOriginY());
		double size = columns ? b.getMaxX() - origin.getX() : b.getMaxY() - origin.getY();
		double page = columns ? pageFormat.getImageableWidth() : pageFormat.getImageableHeight();
		return Math.max(1, (int)Math.ceil(size * scale / page));
	}
}
