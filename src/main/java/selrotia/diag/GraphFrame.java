package selrotia.diag;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.event.InternalFrameEvent;

import core.util.File_Util;
import core.util.TsProperties;
import ts.gui.ActionHandler;
import ts.gui.SwingInvoker;
import ts.gui.TSGuiUtil;

import selrotia.ChooserHost;
import selrotia.FileEditInfo;
import selrotia.InternalFrameBase;
import selrotia.ProcessOwnerResolver;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.configure.ConfigureSettings;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;

/**
 * The window of a process (P) or process model (PM) file: its GraphPane in a scroll pane with
 * the swimlane header, zoomed to fit when it opens. In the editor a writable file can be edited,
 * with undo when the settings allow it; the main window's save, undo, redo, cut, copy and paste
 * commands reach it while it is active, and closing with unsaved changes asks to save them
 * (GraphFrameCloseListener).
 */
public class GraphFrame extends InternalFrameBase implements PropertyChangeListener, ActionHandler
{
	/** Whether closing asks about unsaved changes. */
	public boolean checkChangesOnClose = true;
	/** The controller of the frame's graph; handler is the same object. */
	public final GraphController controller;
	public final GraphController handler;
	/** The frame's key on the desktop: its file path unless the host sets another. */
	public String frameKey;

	private final GraphPane graphPane = new GraphPane();
	private final JScrollPane scrollPane = new JScrollPane(graphPane);
	ChooserHost callback;

	public GraphFrame(String filePath)
	{
		setClosable(true);
		setResizable(true);
		setMaximizable(true);
		setIconifiable(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		graphPane.scrollPane = scrollPane;
		scrollPane.setRowHeaderView(new Rollen_RowHeader(graphPane));
		TSGuiUtil.setScrollPaneBackground(scrollPane, GraphPane.BACKGROUND_COLOR);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		controller = new GraphController(this, graphPane);
		handler = controller;
		frameKey = filePath;
		graphPane.addPropertyChangeListener("modified", this);
		addVetoableChangeListener(new GraphFrameCloseListener(this));
		setFilePath(filePath);
	}

	/**
	 * Reads the frame's file and shows its graph; false when it cannot be read.
	 */
	public boolean loadGraph()
	{
		Graph graph = GraphExportUtil.Instance().importGraph(getFilePath(), false);
		if (graph == null)
		{
			return false;
		}
		boolean editable = File_Util.Instance().canWrite(getFilePath());
		TsProperties settings = ConfigureSettings.getInstance().getCurrentProperties();
		graphPane.setEditable(editable);
		graphPane.setUndoRedoEnabled(editable
			&& (settings == null || settings.getProperty("configure_Misc.UndoRedoEnabled", true)));
		// the point nodes are shown as the tool bar's toggle says (selected: hidden)
		Object toggle = SelroTiaProps.Instance().getValue("Toggle_Point_Node_invisible.obj");
		graph.setDraw_Point_Node(!(toggle instanceof JToggleButton && ((JToggleButton)toggle).isSelected()));
		GraphPane.graphView = graphPane;
		new GraphLoadTask(graphPane, graph).run();
		setFilePath(getFilePath());
		return true;
	}

	/**
	 * The host that lists the frame; the frame leaves it when closed.
	 */
	public void setCallback(ChooserHost chooserHost)
	{
		callback = chooserHost;
	}

	public GraphPane getGraphPane()
	{
		return graphPane;
	}

	/**
	 * Whether the pane shows a graph.
	 */
	public boolean hasGraphPane()
	{
		return graphPane.getGraph() != null;
	}

	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}

	/**
	 * The graph's name is the path of its file.
	 */
	public String getGraphName()
	{
		return getFilePath();
	}

	public String getGraphFileName()
	{
		return getFilePath();
	}

	@Override
	public boolean isModified()
	{
		return graphPane.isModified();
	}

	@Override
	public String getFrameType()
	{
		return SelroTiaUtil.detectTypeFromPath(getFilePath()) == 500 ? "PM" : "P";
	}

	/**
	 * Sets the path and the title: the kind and name of the file, "*" in front while modified,
	 * "(RO)" in the editor for a file that cannot be written, the process owner (and the
	 * last-modified text where that is on) after a ":" as in the text window.
	 */
	@Override
	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
		boolean model = SelroTiaUtil.detectTypeFromPath(filePath) == 500;
		String prefix = SelroTiaMsg.Instance().Get(model ? "&Prozessmodell" : "&Prozess");
		if (SelroTia_Version_Mgr.Instance().isEDITOR() && filePath != null && !File_Util.Instance().canWrite(filePath))
		{
			prefix += " (RO) ";
		}
		String title = SelroTiaUtil.Instance().buildTitle(filePath, prefix);
		String owner = ProcessOwnerResolver.resolve(graphPane.getGraph(), filePath, true, null).format(false, true);
		title = owner.length() > 0 ? title + ":" + owner : title;
		setTitle(isModified() ? "*" + title : title);
	}

	/**
	 * The title follows the modified flag.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		setFilePath(getFilePath());
	}

	/**
	 * The commands of the main window for the active frame: save, save as, undo, redo, cut, copy
	 * and paste, print and print preview.
	 */
	@Override
	public boolean handleAction(String action, Map parameters)
	{
		if ("DATEI.SPEICHERN".equals(action) || "DATEI.SPEICHERN_ALS".equals(action))
		{
			return handler.save("DATEI.SPEICHERN_ALS".equals(action));
		}
		if ("Rueckgaengig".equals(action))
		{
			graphPane.undo();
			return true;
		}
		if ("Wiederherstellen".equals(action))
		{
			graphPane.redo();
			return true;
		}
		if ("Ausschneiden".equals(action) || "Kopieren".equals(action))
		{
			graphPane.copy("Ausschneiden".equals(action));
			return true;
		}
		if ("Einfuegen".equals(action))
		{
			graphPane.paste();
			return true;
		}
		if ("DATEI.DRUCKEN".equals(action))
		{
			return handler.print();
		}
		if ("DATEI.DRUCKVORSCHAU".equals(action))
		{
			GraphPrintPreview.show(handler, this);
			return true;
		}
		return false;
	}

	/**
	 * Once the window has its size, a graph larger than it is zoomed to fit.
	 */
	@Override
	public void internalFrameOpened(InternalFrameEvent e)
	{
		SwingInvoker.invokeLater(() -> GraphViewUtil.zoomFrame(this));
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e)
	{
		FileEditInfo.unlockFile(getFilePath());
		if (callback != null)
		{
			callback.unregister(this);
		}
	}
}
