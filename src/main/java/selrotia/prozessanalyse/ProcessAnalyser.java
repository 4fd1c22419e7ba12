package selrotia.prozessanalyse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import ts.gui.window.WindowUtil;

import selrotia.FrameIconifyLinker;
import selrotia.Main_Frame;
import selrotia.SelroTiaMsg;
import selrotia.searchresources.CategoryAnalyzePane;
import selrotia.searchresources.LostFileAnalyzePane;
import selrotia.searchresources.LostIdAnalyzePane;
import selrotia.searchresources.SearchProcessPanel;

/**
 * The analysis window ("Analyse..."): one tab per pane (process analysis table, process usage,
 * category analysis, lost file references, lost ids). It is built on its first showWindow and
 * only hidden when closed. The panes ask it whether an analysis runs, each by its own name
 * (getRunner, getWorker, getStatus: one state), so only one analysis runs at a time.
 */
public class ProcessAnalyser
{
	/** The bar of the audit (Vollstaendigkeitspruefung) entries; hidden while audit is off. */
	public JComponent menuPanel;

	private volatile boolean busy;

	JFrame frame;

	final JTabbedPane tabs = new JTabbedPane();

	/**
	 * Shows the window in front of the main window, building it and reading the process table on
	 * the first call.
	 */
	public void showWindow(Component parent)
	{
		if (frame == null)
		{
			frame = new JFrame(SelroTiaMsg.Instance().Get("&Analyse"));
			frame.setIconImages(Main_Frame.ICON_IMAGES);
			frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
			buildTabs();
			frame.getContentPane().add(tabs, BorderLayout.CENTER);
			WindowUtil.setRelativeSize(frame, 0.7, 0.7);
			frame.setLocationRelativeTo(parent);
			FrameIconifyLinker.getInstance().watch(frame);
		}
		frame.setExtendedState(frame.getExtendedState() & ~Frame.ICONIFIED);
		frame.setVisible(true);
		frame.toFront();
	}

	void buildTabs()
	{
		ProzessAnalyseController controller = new ProzessAnalyseController(this);
		tabs.addTab(SelroTiaMsg.Instance().Get("&ProzessAnalyse"), controller.getComponent());
		controller.refresh();
		SearchProcessPanel usage = new SearchProcessPanel(this);
		usage.buildLayout();
		tabs.addTab(SelroTiaMsg.Instance().Get("&Verwendung_Prozesse"), usage);
		CategoryAnalyzePane categories = new CategoryAnalyzePane(this);
		categories.buildUi();
		tabs.addTab(SelroTiaMsg.Instance().Get("&Kategorien"), categories);
		LostFileAnalyzePane lostFiles = new LostFileAnalyzePane(this);
		lostFiles.initialize();
		tabs.addTab(SelroTiaMsg.Instance().Get("&Verwaiste_Dateireferenzen"), lostFiles);
		LostIdAnalyzePane lostIds = new LostIdAnalyzePane(this);
		lostIds.initialize();
		tabs.addTab(SelroTiaMsg.Instance().Get("&Verwaiste_IDs"), lostIds);
	}

	public ProcessAnalyser getRunner()
	{
		return this;
	}

	public ProcessAnalyser getWorker()
	{
		return this;
	}

	public ProcessAnalyser getStatus()
	{
		return this;
	}

	public boolean isBusy()
	{
		return busy;
	}

	public boolean isRunning()
	{
		return busy;
	}

	public void setBusy(boolean busy)
	{
		this.busy = busy;
	}
}
