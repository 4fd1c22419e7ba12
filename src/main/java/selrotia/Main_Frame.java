/*
 * Builds and drives the program's main window, a MaximizableWindow holding the menu bar, toolbar,
 * project tree and a WobblePane desktop whose DesktopPaneManager is shared under several field
 * names. Menu items, toolbar buttons and project-tree actions all end in handleAction, which runs
 * a command itself, opens a dialog, export or background task, or passes it to the active internal
 * frame. Project switches go through gotoProject and ProjectChangeMgr, which calls back
 * projectChanged to refresh tree, status bar, recent list and title. queryAppLock must report
 * FALSE before run1 builds the window, and onFrameVisible reads mainFrame, so it needs run1 to
 * have succeeded.
 */
package selrotia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import core.util.File_Util;
import core.util.MapUtil;
import core.util.SingleInstanceLock;
import core.util.StringUtil;
import core.util.TextChecks;
import core.util.TsProperties;
import ts.gui.ActionHandler;
import ts.gui.FontMgr;
import ts.gui.ImageMgr;
import ts.gui.Messages;
import ts.gui.SwingInvoker;
import ts.gui.filechooser.PathFileChooserPanel;
import ts.gui.window.MessageBoxes;
import ts.gui.window.TsSplashScreen;
import ts.gui.window.WindowUtil;

import selrotia.archive.ArchiveDialog;
import selrotia.archive.ArchiveManager;
import selrotia.auditexport.AuditExportDialog;
import selrotia.barchart_in_table.ChartPanel;
import selrotia.cfg_search_and_replace.CfgSearchReplacePane;
import selrotia.configure.ConfigureDialog;
import selrotia.configure.ConfigureSettings;
import selrotia.db.SelroTia_DB_Connect;
import selrotia.diag.EditUtil;
import selrotia.diag.GraphFrame;
import selrotia.diag.GraphViewUtil;
import selrotia.diag.Grid;
import selrotia.diag.GridMgr;
import selrotia.diag.analyze.DiagAnalyzeDebugDialog;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;
import selrotia.explore.ExploreNode;
import selrotia.explore.ProjectExplorerMenu;
import selrotia.export_json.ProzessJsonExport;
import selrotia.export_prozessbild.ProzessBildExporter;
import selrotia.filetreewalk.FileTreeEntry;
import selrotia.filetreewalk.FileTreeWalker;
import selrotia.filetreewalk.FileTreeWalker2;
import selrotia.imagemap.WebExportPanel;
import selrotia.inputvprozessbalancing.BalancingPanel;
import selrotia.inputvprozessbalancing.WWMatrixExport;
import selrotia.project_export.ProjectExportPane;
import selrotia.projectnew.NewProjectPanel;
import selrotia.projectnew.ProjectCreator;
import selrotia.prozessanalyse.ProcessAnalyser;
import selrotia.pxitext.ExportPane;
import selrotia.prozessdokuitext.ProzessDokuExport;
import selrotia.prozessdokuitext.ProzessDokuResult;
import selrotia.pxitext.ProzessPdfExport;
import selrotia.reportitext.ProzessModellReport;
import selrotia.reportitext.TextReport;
import selrotia.reportitext.TocReport;
import selrotia.searchresources.LostFileRemover;
import selrotia.searchresources.SearchDialog;
import selrotia.texteditor.TextEditorFrame;
import selrotia.turtle.TurtleFrame;
import selrotia.turtlemodell.ExportResult;
import selrotia.turtlemodell.TurtleModelExporter;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextIO;

/**
 * The program's main window: menu bar, main toolbar, the project tree beside the desktop of the
 * internal frames, and the status bar. Main calls createSplashScreen, queryAppLock (one running
 * program per user), run1 (builds the window) and onFrameVisible. The window is the toolbar's
 * action handler and stores itself in SelroTiaProps under "MAINFRAME".
 */
public class Main_Frame extends WindowAdapter implements ActionHandler, ActionListener, MenuListener, ProjectChangeListener
{
	/**
	 * Set first thing in the constructor, on the event thread, and read by onFrameVisible;
	 * volatile so a thread other than the one that built the window sees it.
	 */
	public static volatile Main_Frame mainFrame;

	/** False while the project-change listeners run after a refresh. */
	public static volatile boolean updatesEnabled = true;

	/** The program's icons, also for its other windows. */
	public static final List<Image> ICON_IMAGES = new ArrayList<Image>();

	/**
	 * Null until the first queryAppLock call, then its cached answer; later calls return it
	 * without touching the file again.
	 */
	private static Boolean appLocked;
	/**
	 * Static, so the open channel stays referenced for as long as the class is loaded.
	 */
	private static FileChannel lockChannel;

	/**
	 * The same MaximizableWindow as frame, seen as a plain Window.
	 */
	public Window frameWindow;
	/**
	 * workspace, entryStore and projectOpener are all set to the same object as desktop in the
	 * constructor, so a change made through any of them is seen through all.
	 */
	public DesktopPaneManager workspace;
	public DesktopPaneManager entryStore;
	public ChooserHost projectOpener;
	/**
	 * Created in the constructor and reloaded on every project change through refreshProjectViews.
	 */
	public FileTreeWalker projectPanel;
	public ProcessAnalyser auditPanel;
	public JMenu recentProjectsMenu;
	/**
	 * One-element array so the Cancel button's handler and the running task share one flag by
	 * reference; runWithProgress clears it, ABBRECHEN sets it.
	 */
	public final boolean[] cancelFlag = new boolean[1];
	/**
	 * Replaced by each runWithProgress call; afterReload hides the current one.
	 */
	public JDialog progressDialog;
	/**
	 * While null, PROJEKT.DB_IMPORT is not handled in its own branch and refreshActions keeps the
	 * import item disabled.
	 */
	public SelroTia_DB_Connect m_dbConnect;
	public boolean dbMode;

	/**
	 * Never replaced; getFrame, getComponent, getContent and getApplication all return this one
	 * window.
	 */
	private final MaximizableWindow frame = new MaximizableWindow();
	private final DesktopPaneManager desktop;
	private final WobblePane desktopPane = new WobblePane();
	private final ProcessAnalyser processAnalyser = new ProcessAnalyser();
	private final MainMenuBar menuBar = new MainMenuBar();
	private JMenuItem dbImportItem;
	private EditorToolBar toolBar;
	private ExportPane turtleExportPane;
	private WebExportPanel webExportPanel;
	private SearchDialog searchDialog;

	static
	{
		// Loads icon_16x16.png, icon_32x32.png and icon_48x48.png once when the class loads,
		// before any window uses ICON_IMAGES.
		for (int size : new int[] {16, 32, 48})
		{
			ICON_IMAGES.add(ImageMgr.Instance().getImageIcon("/selrotia/images/icon_" + size + "x" + size + ".png").getImage());
		}
	}

	/**
	 * The splash: the program's picture, name and version.
	 */
	public static TsSplashScreen createSplashScreen()
	{
		String[] lines = {SelroTia_Version.Instance().getAppName(), "Version " + SelroTia_Version.Instance().getSplashVersion()};
		return TsSplashScreen.createContent(ImageMgr.Instance().getImageIcon("/selrotia/images/splash_350x170.png"), lines,
			FontMgr.Instance().createFont("Dialog", Font.BOLD, 16), Integer.valueOf(4));
	}

	/**
	 * Whether another running program holds the lock that ET_Dir takes at the start (et.tmp in
	 * the program's temp folder). The channel stays open: on some systems closing any channel of
	 * the file frees this program's lock.
	 *
	 * @return FALSE when this program holds the lock, TRUE when another one does
	 */
	public static synchronized Boolean queryAppLock()
	{
		// Only the first call does the file work; synchronized so two early callers cannot both
		// open a channel.
		if (appLocked == null)
		{
			// Defaults to FALSE, so a null temp folder, an IOException or an overlapping lock all
			// leave the answer that no other program holds the lock.
			appLocked = Boolean.FALSE;
			String dir = ET_Dir.Instance().getEtTempDir();
			try
			{
				// With a temp folder the file is opened read-write, created when absent, and its
				// channel kept; without one there is no channel.
				lockChannel = dir != null ? new RandomAccessFile(new File(dir, "et.tmp"), "rw").getChannel() : null;
				// tryLock returns null when another process holds the lock, which yields TRUE; a
				// granted lock yields FALSE and stays held through lockChannel.
				appLocked = Boolean.valueOf(lockChannel != null && lockChannel.tryLock() == null);
			}
			catch (OverlappingFileLockException e)
			{
				// this program holds it
			}
			catch (IOException e)
			{
				// Only printed; appLocked stays FALSE and the start goes on.
				System.out.println("Main_Frame.queryAppLock: " + e);
			}
		}
		return appLocked;
	}

	/**
	 * Builds the main window on the event thread. While another program holds the lock no window
	 * is built, and Main ends the start.
	 */
	public static void run1(final String[] args)
	{
		// Anything but FALSE stops here, so the window is built only when this process holds the
		// lock.
		if (!Boolean.FALSE.equals(queryAppLock()))
		{
			System.out.println("Main_Frame.run1: the program is running already (" + ET_Dir.Instance().getEtTempDir() + "/et.tmp)");
			return;
		}
		try
		{
			// Builds directly when already on the event thread, since invokeAndWait called from
			// that thread throws; the other path is taken only off it.
			if (SwingUtilities.isEventDispatchThread())
			{
				new Main_Frame();
			}
			else
			{
				// Waits until the constructor has run, so mainFrame is set when run1 returns; an
				// exception from the constructor arrives wrapped in InvocationTargetException and
				// is only printed.
				SwingUtilities.invokeAndWait(Main_Frame::new);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * After the window is shown: licence check (with the "checking" status, then the demo window
	 * when unlicensed), database login, the file named at the start, and the question for a
	 * project folder when there is none.
	 */
	public static void onFrameVisible()
	{
		// Captured once, so the lambdas and tasks below all work on the same window.
		final Main_Frame mf = mainFrame;
		mf.desktopPane.startAnimation();
		// The status bar animates while the startup check thread works; that thread switches the
		// status animation off once StartupCheckTask has returned.
		StatusBarManager.getInstance().setAnimating(true);
		new Thread(() -> {
			new StartupCheckTask(mf.desktop).run();
			StatusBarManager.getInstance().setAnimating(false);
			// The licence is asked after StartupCheckTask has run; the demo window is created on
			// the event thread through SwingInvoker.
			if (!SelroTiaUtil.Instance().isLicensedVersion())
			{
				SwingInvoker.invokeLater(() -> new DemoVersionWindow(mf.frame).setVisible(true));
			}
		}, "startupcheck").start();
		// The database login runs alongside the startup check, in its own thread.
		new Thread(new DbLoginTask(mf, mf.frame), "dblogin").start();
		// Queued on the event thread, so the file given at the start opens after the current event
		// has finished.
		SwingInvoker.invokeLater(new ProjectOpenRunner(mf, SelroTiaArgs.Instance()));
		// Called with no parent or texts, unlike gotoProject; when the folder is not a valid
		// project the prompt runner starts in its own thread.
		if (!SelroTiaUtil.Instance().isValidProjectDir(SelroTiaProps.Instance().getProjectDir(), null, null, null))
		{
			new Thread(new DelayedStartupPromptRunner(mf), "projectprompt").start();
		}
	}

	private Main_Frame()
	{
		// Set before anything else so code reached from the constructor, such as the
		// project-change listeners, already finds the window through mainFrame or MAINFRAME.
		mainFrame = this;
		SelroTiaProps.Instance().setValue("MAINFRAME", this);
		// loads the ignore list: EytFileUtil registers its IgnoreListLoader, which must not happen
		// while the project-change listeners are told
		EytFileUtil.isExcludedPath(null);
		GlobalProjectSettings.getInstance();
		FontDefaults.applyFontDefaults();

		frameWindow = frame;
		frame.setIconImages(ICON_IMAGES);
		// Swing does not close the window by itself; windowClosing hands the close to ExitAction
		// instead.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(this);
		// Built before DesktopFrameManager, which receives it, and before the aliases below are
		// set to it.
		desktop = new DesktopPaneManager(desktopPane);
		desktopPane.setDesktopManager(new DesktopFrameManager(desktop));
		workspace = desktop;
		entryStore = desktop;
		projectOpener = desktop;
		auditPanel = processAnalyser;
		// Created after the aliases and before buildMenuBar; projectChanged, triggered at the end
		// of the constructor, reloads it.
		projectPanel = new ChildTreeWalker(this, "projekt");
		ProjectExplorerMenu.install(projectPanel.getTree());

		// buildMenuBar must run before notifyProjectChanged below: projectChanged ends in
		// addRecentProject, which needs recentProjectsMenu.
		buildMenuBar();
		frame.setJMenuBar(menuBar);
		toolBar = new EditorToolBar();
		toolBar.setActionHandler(this);
		toolBar.addMouseListener(new FrameHoverListener(this));
		StatusBarManager.getInstance().buildReadyLayout();
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, projectPanel, desktopPane);
		split.setDividerLocation(260);
		frame.getContentPane().add(toolBar, BorderLayout.NORTH);
		frame.getContentPane().add(split, BorderLayout.CENTER);
		frame.getContentPane().add(StatusBarManager.getInstance().getComponent(), BorderLayout.SOUTH);
		WindowUtil.setRelativeSize(frame, 0.8, 0.8);
		frame.setLocationRelativeTo(null);

		// Registered, then notified at once, so projectChanged runs a first time now: tree reload,
		// status bar, recent-list entry for the current folder and title.
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
		ProjectChangeMgr.Instance().notifyProjectChanged();
		FrameIconifyLinker.getInstance().register(frame);
		ComponentEnabler.getInstance().disableComponents();
		ComponentEnabler.getInstance().applyVersionState();
	}

	/**
	 * Datei (open, project folder, new project, recent projects, the exports and the report of the
	 * active window, the exports of the project, print preview and print of the active diagram,
	 * settings, exit), Projekt (reload, database import, analysis, search and replace, throughput
	 * time, config-file editor), Fenster (the open windows), Hilfe (About). An entry for the active
	 * window is enabled with the group of its type (ComponentEnabler); an editing entry only outside
	 * the read-only edition.
	 */
	private void buildMenuBar()
	{
		// When isPko is true, Oeffnen sends DATEI.OEFFNEN_VIEWER, which handleAction passes to
		// showOpenDialog as true.
		boolean viewer = SelroTia_Version_Mgr.Instance().isPko();
		JMenu menu = menuBar.addMenu("Datei");
		menuBar.addItem(menu, "Oeffnen", viewer ? "DATEI.OEFFNEN_VIEWER" : "DATEI.OEFFNEN", SelroTiaMsg.Instance().Get("&Datei.Oeffnen") + "...", this);
		menuBar.addItem(menu, "Projekt_Oeffnen", "PROJEKT.OEFFNEN", SelroTiaMsg.Instance().Get("&Projektverzeichnis_auswaehlen") + "...", this);
		recentProjectsMenu = new JMenu(SelroTiaMsg.Instance().Get("&Zuletzt_geoeffnete_Projekte"));
		recentProjectsMenu.setName("Zuletzt_geoeffnete_Projekte");
		// ProjektNeu is added to the menu before the recent-projects submenu, so it appears above
		// it; the enabler manages it as a standard component.
		ComponentEnabler.getInstance().addStandardComponent(menuBar.addItem(menu, "ProjektNeu", "DATEI.PROJEKTNEU", SelroTiaMsg.Instance().Get("&Datei.ProjektNeu") + "...", this));
		menu.add(recentProjectsMenu);
		TsProperties userProps = SelroTia_UserProperties.Instance().properties;
		DecimalFormat formatter = new DecimalFormat("00");
		// Reads LastProjectPath.99 down to LastProjectPath.00, each inserted at the top, so 00
		// ends first. E.g. keys 00 to 14 leave 00 to 09 after the cap of ten; missing or empty
		// keys are skipped by addRecentProject.
		for (int i = 99; i >= 0 && userProps != null; i--)
		{
			addRecentProject(userProps.getProperty("LastProjectPath." + formatter.format(i), null));
		}
		menu.addSeparator();
		// TurtleExport joins groups 200, 100 and 500, so it is enabled while a window of any of
		// these groups is active.
		addFrameItem(menuBar.addItem(menu, "TurtleExport", "DATEI.TURTLEEXPORT", SelroTiaMsg.Instance().Get("&Datei.TurtleExport") + "...", this), 200, 100, 500);
		addFrameItem(menuBar.addItem(menu, "Prozessbild_exportieren", "DATEI.PROZESSBILD_EXPORTIEREN", SelroTiaMsg.Instance().Get("&Datei.Prozessbild_exportieren") + "...", this), 200, 100, 500, 300);
		addFrameItem(menuBar.addItem(menu, "Bericht", "DATEI.BERICHT", SelroTiaMsg.Instance().Get("&Datei.Bericht") + "...", this), 200, 100, 500, 300);
		addFrameItem(menuBar.addItem(menu, "Prozesskettenbild_PDF", "DATEI.PROZESSKETTENBILD_PDF", SelroTiaMsg.Instance().Get("&Datei.Prozesskettenbild_PDF"), this), 100);
		// Web export stays disabled without feature A, and handleAction's branch checks the same
		// switch.
		menuBar.addItem(menu, "Web_Export", "DATEI.WEB_EXPORT", SelroTiaMsg.Instance().Get("&Web_Export") + "...", this).setEnabled(SelroTiaSettings.isFeatureA());
		menuBar.addItem(menu, "Projekt_exportieren", "DATEI.PROJEKT_EXPORTIEREN", SelroTiaMsg.Instance().Get("&Projekt_exportieren") + "...", this);
		addFrameItem(menuBar.addItem(menu, "JSON_Export", "DATEI.JSON_EXPORT", SelroTiaMsg.Instance().Get("&JSON_Export"), this), 200);
		addFrameItem(menuBar.addItem(menu, "Audit_Export", "DATEI.AUDIT_EXPORT", SelroTiaMsg.Instance().Get("&Audit_Export") + "...", this), 200);
		menu.addSeparator();
		addFrameItem(menuBar.addItem(menu, "Druckvorschau", "DATEI.DRUCKVORSCHAU", SelroTiaMsg.Instance().Get("&Datei.Druckvorschau") + "...", this), 200, 500);
		addFrameItem(menuBar.addItem(menu, "Drucken", "DATEI.DRUCKEN", SelroTiaMsg.Instance().Get("&Datei.Drucken") + "...", this), 200, 500);
		menu.addSeparator();
		menuBar.addItem(menu, "Einstellungen", "EINSTELLUNGEN", SelroTiaMsg.Instance().Get("&Einstellungen") + "...", this);
		menu.addSeparator();
		menuBar.addItem(menu, "Beenden", "Beenden", Messages.getInstance().Get("&Beenden"), this);

		menu = menuBar.addMenu("Projekt");
		menuBar.addItem(menu, "Aktualisieren", "PROJEKT.AKTUALISIEREN", SelroTiaMsg.Instance().Get("&Aktualisieren"), this);
		menuBar.addItem(menu, "Konfiguration_Aktualisieren", "PROJEKT.AKTUALISIEREN_CFG", SelroTiaMsg.Instance().Get("&Konfiguration_aktualisieren"), this);
		menuBar.addItem(menu, "Ansicht_Aktualisieren", "ANSICHT.AKTUALISIEREN", SelroTiaMsg.Instance().Get("&Ansicht_aktualisieren"), this);
		// Kept in a field so refreshActions can enable it once a connection exists.
		dbImportItem = menuBar.addItem(menu, "Datenbank_Import", "PROJEKT.DB_IMPORT", SelroTiaMsg.Instance().Get("&Datenbank_Import") + "...", this);
		menu.addSeparator();
		menuBar.addItem(menu, "ProzessAnalyse", "DATEI.PROZESSANALYSE", SelroTiaMsg.Instance().Get("&Analyse") + "...", this);
		JMenuItem replaceItem = menuBar.addItem(menu, "Text_Suchen_Ersetzen", "PROJEKT.TEXT_SUCHEN_ERSETZEN", SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen") + "...", this);
		// With feature B the enabler manages the item; without it the item is disabled once here
		// and handleAction's branch requires the same switch.
		if (SelroTiaSettings.isFeatureB())
		{
			ComponentEnabler.getInstance().addStandardComponent(replaceItem);
		}
		else
		{
			replaceItem.setEnabled(false);
		}
		addFrameItem(menuBar.addItem(menu, "Durchlaufzeit", "PROJEKT.DURCHLAUFZEIT", SelroTiaMsg.Instance().Get("&Durchlaufzeit") + "...", this), 200);
		ComponentEnabler.getInstance().addStandardComponent(menuBar.addItem(menu, "Konfiguration", "PROJEKT.KONFIGURATION", SelroTiaMsg.Instance().Get("&Konfiguration") + "...", this));

		buildViewMenu();
		// Fenster is left empty here; menuSelected fills it each time it opens.
		menuBar.addMenu("Fenster").addMenuListener(this);

		menu = menuBar.addMenu("Hilfe");
		menuBar.addItem(menu, "Info", "HILFE.INFO", SelroTiaMsg.Instance().Get("&HelpAbout_Dlg.Title") + "...", this);
	}

	/**
	 * Ansicht: the switches that user.properties keeps (node numbers, grid, snapping to it,
	 * tooltips, node indicator), zoom to fit and the analysis log of the active diagram.
	 */
	private void buildViewMenu()
	{
		JMenu menu = menuBar.addMenu("Ansicht");
		// Each pair is the item's key and its start state read from the current settings; the key
		// is its name, text key and command, which is how handleAction recognises it as a check
		// box.
		Object[][] switches = {{"Ansicht.Toggle_NodeNumerierung", Abstract_Graph.isDrawNodeNum()},
			{"ANSICHT.TOGGLE_GRIDDISPLAY", GridMgr.Instance().isGridDisplay()}, {"ANSICHT.TOGGLE_GRIDSNAP", Grid.snapToGrid},
			{"ANSICHT.TOGGLE_TOOLTIPS", EditUtil.tooltipsEnabled}, {"ANSICHT.NODE_INDICATOR_ENABLED", EditUtil.NODE_INDICATOR_ENABLED}};
		for (Object[] entry : switches)
		{
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(SelroTiaMsg.Instance().Get("&" + entry[0]), (Boolean) entry[1]);
			item.setName((String) entry[0]);
			item.setActionCommand((String) entry[0]);
			item.addActionListener(this);
			menu.add(item);
		}
		menu.addSeparator();
		addFrameItem(menuBar.addItem(menu, "Zoom_Einpassen", "ANSICHT.ZOOM_FIT", SelroTiaMsg.Instance().Get("&Zoom_Einpassen"), this), 200, 500, 100);
		addFrameItem(menuBar.addItem(menu, "Analyse_Debug", "ANSICHT.ANALYSE_DEBUG", SelroTiaMsg.Instance().Get("&diag.analyze.DiagAnalyzeDebug_Dlg.Title") + "...", this), 200, 500);
	}

	/**
	 * A switch of the Ansicht menu sets what its key loads; the open windows show it.
	 */
	private void setViewOption(String key, boolean on)
	{
		// Only the five keys of buildViewMenu reach here, so the final else sets the node
		// indicator.
		if ("Ansicht.Toggle_NodeNumerierung".equals(key))
		{
			Abstract_Graph.setDrawNodeNum(on);
		}
		else if ("ANSICHT.TOGGLE_GRIDDISPLAY".equals(key))
		{
			GridMgr.Instance().setGridDisplay(on);
		}
		else if ("ANSICHT.TOGGLE_GRIDSNAP".equals(key))
		{
			Grid.snapToGrid = on;
		}
		else if ("ANSICHT.TOGGLE_TOOLTIPS".equals(key))
		{
			EditUtil.tooltipsEnabled = on;
		}
		else
		{
			EditUtil.NODE_INDICATOR_ENABLED = on;
		}
		// Graph windows are repainted so the new setting shows at once; refreshView then refreshes
		// all frames and repaints tree and window.
		for (JInternalFrame f : desktop.getFrames())
		{
			if (f instanceof GraphFrame)
			{
				((GraphFrame) f).getGraphPane().repaintMe();
			}
		}
		refreshView();
	}

	/**
	 * The item is enabled while a window of one of the types' groups is active (DesktopFrameManager).
	 */
	private static void addFrameItem(JMenuItem item, int... groups)
	{
		// One addToGroup per number; with no numbers the item joins no group.
		for (int group : groups)
		{
			ComponentEnabler.getInstance().addToGroup(item, group);
		}
	}

	private void addRecentProject(String path)
	{
		if (path == null || path.length() < 1)
		{
			return;
		}
		// Walks from the end so removing an item keeps the unvisited indices valid; every entry
		// equal ignoring case is removed, so a path appears once, at the top.
		for (int i = recentProjectsMenu.getItemCount() - 1; i >= 0; i--)
		{
			if (path.equalsIgnoreCase(recentProjectsMenu.getItem(i).getText()))
			{
				recentProjectsMenu.remove(i);
			}
		}
		JMenuItem item = new JMenuItem(path);
		item.setActionCommand("GOTO_PROJECT");
		item.addActionListener(this);
		recentProjectsMenu.insert(item, 0);
		// Keeps ten entries: index 10 drops until ten are left, so the oldest goes first.
		while (recentProjectsMenu.getItemCount() > 10)
		{
			recentProjectsMenu.remove(10);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if ("GOTO_PROJECT".equals(cmd))
		{
			// The item's text is the project path itself.
			gotoProject(((JMenuItem) e.getSource()).getText());
		}
		else if ("FENSTER.AUSWAHL".equals(cmd))
		{
			// The window comes from the FRAME client property set by menuSelected; it is
			// de-iconified before it is selected.
			JInternalFrame selected = (JInternalFrame) ((JMenuItem) e.getSource()).getClientProperty("FRAME");
			try
			{
				selected.setIcon(false);
				selected.setSelected(true);
			}
			catch (PropertyVetoException ex)
			{
				System.out.println("Main_Frame: " + ex);
			}
		}
		else
		{
			// All other commands, including the check boxes of Ansicht, go through handleAction
			// with no parameters.
			handleAction(cmd, null);
		}
	}

	/**
	 * The commands of the menus and the main toolbar; a command the window does not handle goes to
	 * the active frame when that handles commands.
	 */
	@Override
	public boolean handleAction(String cmd, Map params)
	{
		// A branch whose condition also needs a state (a connection, an active window of a class,
		// a feature switch) lets the command fall through to the later branches when that state is
		// missing, and so finally to the active frame. Handled commands return true unless the
		// branch returns its own result.
		if ("DATEI.OEFFNEN".equals(cmd) || "DATEI.OEFFNEN_VIEWER".equals(cmd))
		{
			// The flag is true only for the viewer command.
			desktop.showOpenDialog(frame, "DATEI.OEFFNEN_VIEWER".equals(cmd));
		}
		else if ("Beenden".equals(cmd))
		{
			new ExitAction(this, frame).run();
		}
		else if ("PROJEKT.OEFFNEN".equals(cmd))
		{
			// The folder prompt runs in its own thread, as at the start.
			new Thread(new DelayedProjectDirPromptRunner(this), "projectprompt").start();
		}
		else if ("PROJEKT.AKTUALISIEREN".equals(cmd))
		{
			// Reload and configuration refresh run under the progress dialog; the task is given
			// this window.
			runWithProgress(new ReloadTask(this), SelroTiaMsg.Instance().Get("&Aktualisieren"));
		}
		else if ("PROJEKT.AKTUALISIEREN_CFG".equals(cmd))
		{
			runWithProgress(new ConfigRefreshTask(this), SelroTiaMsg.Instance().Get("&Konfiguration_aktualisieren"));
		}
		else if ("ANSICHT.AKTUALISIEREN".equals(cmd))
		{
			// The view refresh runs in a thread of its own, without a progress dialog.
			new Thread(new DelayedRefreshTask(this), "refresh").start();
		}
		else if ("PROJEKT.DB_IMPORT".equals(cmd) && m_dbConnect != null)
		{
			// A named lock in the program's temp folder; the task gets it in an array together
			// with this window.
			SingleInstanceLock lock = new SingleInstanceLock(ET_Dir.Instance().getEtTempDir(), "dbimport");
			if (lock.acquire())
			{
				MessageBoxes.showMessages(frame, SelroTiaMsg.Instance().Get("&Datenbank_Import"), SelroTiaMsg.Instance().Get("&Uebernehmen_gesperrt"));
			}
			else
			{
				runWithProgress(new DbImportTask(this, new SingleInstanceLock[] {lock}), SelroTiaMsg.Instance().Get("&Datenbank_Import"));
			}
		}
		else if ("ABBRECHEN".equals(cmd))
		{
			// Only sets the shared flag; the running task has to look at it to stop.
			cancelFlag[0] = true;
		}
		else if ("HILFE.INFO".equals(cmd))
		{
			AboutDialog about = new AboutDialog();
			// The dialog is shown only when it initialises; otherwise an error box appears.
			if (about.initialize())
			{
				about.showDialog(frame);
				about.bringToFront();
			}
			else
			{
				MessageBoxes.showError(frame);
			}
		}
		else if ("EXPLORER.OEFFNEN".equals(cmd))
		{
			// performAction handles EXPLORER.OEFFNEN itself and does not call back here, so there
			// is no loop.
			return performAction(cmd, params);
		}
		else if ("DATEI.SPEICHERN".equals(cmd) || "DATEI.SPEICHERN_ALS".equals(cmd))
		{
			// Returns the desktop's save result; the flag is true only for SPEICHERN_ALS.
			return desktop.save("DATEI.SPEICHERN_ALS".equals(cmd));
		}
		else if ("DATEI.PROJEKTNEU".equals(cmd))
		{
			NewProjectPanel panel = new NewProjectPanel();
			if (panel.showDialog(frame))
			{
				PathFileChooserPanel chooser = panel.pathChooser;
				ProjectCreator creator = new ProjectCreator();
				// Folder and file name come from the dialog's path chooser; only a created project
				// is switched to.
				if (creator.createProject(chooser.getDirName(), chooser.getFilename(), frame, 1))
				{
					gotoProject(creator.getProjectPath());
				}
			}
		}
		else if ("EINSTELLUNGEN".equals(cmd))
		{
			ConfigureDialog dialog = new ConfigureDialog();
			dialog.buildPanel();
			// The dialog starts from the current settings' map; they are applied and pushed to the
			// running program only after confirmation.
			dialog.importData(ConfigureSettings.getInstance().getCurrentProperties().asMap());
			dialog.openDialog(frame);
			dialog.closeDialog();
			if (dialog.wasConfirmed())
			{
				ConfigureSettings.getInstance().applyProperties(new TsProperties(dialog.exportData()));
				ConfigureSettings.getInstance().applyToRuntime();
			}
		}
		else if ("DATEI.CREATE_ARCHIVE_P".equals(cmd))
		{
			GraphPath path = ArchiveManager.getInstance().pathFromFrame(desktop.getActiveFrame(), null);
			// With a null path no dialog opens.
			if (path.path != null)
			{
				new ArchiveDialog().showDialog(frame, path);
			}
		}
		else if ("DATEI.TURTLEEXPORT".equals(cmd) && desktop.getActualEntry() != null)
		{
			exportTurtle(desktop.getActualEntry());
		}
		else if ("DATEI.BERICHT".equals(cmd) && desktop.getActualEntry() != null)
		{
			createReport(desktop.getActualEntry());
		}
		else if ("DATEI.PROZESSBILD_EXPORTIEREN".equals(cmd))
		{
			ProzessBildExporter.getInstance().exportProzessBild();
		}
		else if ("DATEI.PROZESSKETTENBILD_PDF".equals(cmd) && desktop.getActiveFrame() instanceof TurtleFrame)
		{
			// The chain's file goes in under PATH; the export runs in its own thread.
			Map map = new HashMap();
			map.put("PATH", ((TurtleFrame) desktop.getActiveFrame()).getFilePath());
			new Thread(new ExportPdfTask(this, map), "pkbild").start();
		}
		else if ("DATEI.WEB_EXPORT".equals(cmd) && SelroTiaSettings.isFeatureA())
		{
			// Built and laid out once, then reused, so later calls keep its state.
			if (webExportPanel == null)
			{
				webExportPanel = new WebExportPanel();
				webExportPanel.buildLayout();
			}
			webExportPanel.show(frame);
		}
		else if ("DATEI.PROJEKT_EXPORTIEREN".equals(cmd))
		{
			// A new export pane each time.
			new ProjectExportPane().show(frame);
		}
		else if ("DATEI.JSON_EXPORT".equals(cmd) && desktop.getActiveFrame() instanceof GraphFrame)
		{
			// Exported straight from the active graph window's file path.
			ProzessJsonExport.exportGraphToJson(((GraphFrame) desktop.getActiveFrame()).getFilePath());
		}
		else if ("DATEI.AUDIT_EXPORT".equals(cmd) && desktop.getActiveFrame() instanceof GraphFrame)
		{
			GraphFrame graphFrame = (GraphFrame) desktop.getActiveFrame();
			new AuditExportDialog().exportProcess(frame, graphFrame.getFilePath(), graphFrame.getGraphPane().getGraph());
		}
		else if ("DATEI.PROZESSANALYSE".equals(cmd))
		{
			// One analyser, created with the window, shown again each time.
			processAnalyser.showWindow(frame);
		}
		else if ("SuchenImProjekt".equals(cmd))
		{
			// Created on first use and reused.
			if (searchDialog == null)
			{
				searchDialog = new SearchDialog();
			}
			searchDialog.showDialog(frame);
		}
		else if ("PROJEKT.TEXT_SUCHEN_ERSETZEN".equals(cmd) && SelroTiaSettings.isFeatureB())
		{
			CfgSearchReplacePane pane = new CfgSearchReplacePane();
			// A new pane each time, initialised before it shows.
			pane.initialize();
			pane.showDialog(frame);
		}
		else if ("PROJEKT.DURCHLAUFZEIT".equals(cmd) && desktop.getActiveFrame() instanceof GraphFrame)
		{
			// The throughput chart works on the active graph window.
			ChartPanel.showDialog((GraphFrame) desktop.getActiveFrame());
		}
		else if ("PROJEKT.KONFIGURATION".equals(cmd))
		{
			startCfgEditor();
		}
		else if ("EXPLORE.INPUTBALANCING".equals(cmd))
		{
			// Only the first selected node counts; with no selection the panel gets null, and it
			// is placed over INVOKER or, without one, the main window.
			List nodes = (List) MapUtil.getValue(params, "SELOBJLIST", (Object) null);
			File selected = nodes != null && !nodes.isEmpty() ? ((ExploreNode) nodes.get(0)).getFile() : null;
			new BalancingPanel(selected).showDialog((Component) MapUtil.getValue(params, "INVOKER", (Object) frame));
		}
		else if ("Projekt.WWMATRIX_EXPORT".equals(cmd))
		{
			List nodes = (List) MapUtil.getValue(params, "SELOBJLIST", (Object) null);
			// The export's own result is returned, not true.
			return WWMatrixExport.export(nodes != null && !nodes.isEmpty() ? ((ExploreNode) nodes.get(0)).getFile() : null);
		}
		else if ("EXPLORE.TURTLEMODELL_CREATE".equals(cmd))
		{
			List nodes = (List) MapUtil.getValue(params, "SELOBJLIST", (Object) null);
			String path = nodes != null && !nodes.isEmpty() ? ((ExploreNode) nodes.get(0)).getFile().getPath() : null;
			// The element type comes from the path; no selection, no result or a result without
			// files all show the error with the path and return false.
			ExportResult result = path != null ? TurtleModelExporter.createModel(path, SelroTiaUtil.detectTypeFromPath(path)) : null;
			if (result == null || result.files.isEmpty())
			{
				MessageBoxes.showError(frame, SelroTiaMsg.Instance().Get("&Turtlemodell.Title"), path);
				return false;
			}
			// The tree is reset before the first written file is opened.
			projectPanel.reset(null);
			desktop.openPath(result.files.get(0).getPath());
		}
		else if ("EXPLORER.NEU".equals(cmd) || "EXPLORER.LOESCHEN".equals(cmd) || "EXPLORER.UMBENENNEN".equals(cmd))
		{
			List nodes = (List) MapUtil.getValue(params, "SELOBJLIST", (Object) null);
			// False without a selection; else the result of editElement on the first node's file.
			return nodes != null && !nodes.isEmpty() && editElement(cmd, ((ExploreNode) nodes.get(0)).getFile());
		}
		else if (menuBar.getItem(cmd) instanceof JCheckBoxMenuItem)
		{
			setViewOption(cmd, menuBar.getItem(cmd).isSelected());
		}
		else if ("ANSICHT.ZOOM_FIT".equals(cmd))
		{
			GraphViewUtil.zoomActiveFrame();
		}
		else if ("ANSICHT.ANALYSE_DEBUG".equals(cmd))
		{
			DiagAnalyzeDebugDialog dialog = new DiagAnalyzeDebugDialog();
			if (dialog.initDialog())
			{
				dialog.createDialog(frame);
			}
			dialog.showDialog();
		}
		else if (cmd != null && cmd.matches("Ausschneiden|Kopieren|Einfuegen|Rueckgaengig|Wiederherstellen") && desktop.getActiveFrame() instanceof TextEditorFrame)
		{
			editText(((TextEditorFrame) desktop.getActiveFrame()).getEditor(), cmd);
		}
		else
		{
			// Unknown commands go to the active frame only when it handles commands; otherwise
			// false.
			JInternalFrame active = desktop.getActiveFrame();
			return active instanceof ActionHandler && ((ActionHandler) active).handleAction(cmd, params);
		}
		return true;
	}

	/**
	 * The turtle PDF of the active process, chain or model: the export dialog (one, keeping its
	 * settings), then the export on the event thread with its progress dialog.
	 */
	private void exportTurtle(ConfigEntry entry)
	{
		if (turtleExportPane == null)
		{
			turtleExportPane = new ExportPane();
			turtleExportPane.initComponents();
		}
		Map map = new HashMap();
		// TYPE is the frame type with a leading dot, e.g. "P" becomes ".P".
		map.put("TYPE", "." + entry.getFrameType());
		map.put("PATH", entry.getFilePath());
		turtleExportPane.setExportParameters(map);
		if (!turtleExportPane.showDialog(frame))
		{
			return;
		}
		// map now holds the dialog's collected values, so PATH is put again; the view object
		// depends on the frame class: the graph for a GraphFrame, the chain view for a
		// TurtleFrame.
		map = turtleExportPane.validateAndCollect(false, frame);
		map.put("PATH", entry.getFilePath());
		if (entry instanceof GraphFrame)
		{
			map.put("GRAPH", ((GraphFrame) entry).getGraphPane().getGraph());
		}
		else if (entry instanceof TurtleFrame)
		{
			map.put("PKP", ((TurtleFrame) entry).getViewPane().getKetteView());
		}
		map.put("JCOMP", turtleExportPane);
		map.put("TITLE", SelroTiaMsg.Instance().Get("&Datei.TurtleExport"));
		new ProzessPdfExport(0).doTurtleExport(map, 0);
	}

	/**
	 * The PDF report of the active window into the file the user chooses: the model report of a
	 * process model, the report of a text, the contents list of a chain, the documentation of a
	 * process. It runs in a thread of its own; the written file is opened.
	 */
	private void createReport(ConfigEntry entry)
	{
		String path = entry.getFilePath();
		// E.g. "Ablauf.eyt" gives "Ablauf", used for the proposed file "Ablauf.pdf" and as report
		// name.
		String name = StringUtil.stripTrailingString(new File(path).getName(), ".eyt", true);
		JFileChooser chooser = new JFileChooser(SelroTiaProps.Instance().getProjectDir());
		chooser.setFileFilter(new FileNameExtensionFilter("*.pdf", "pdf"));
		chooser.setSelectedFile(new File(name + ".pdf"));
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		// A chosen name without the .pdf ending gets it added: "Bericht" becomes "Bericht.pdf".
		File out = new File(StringUtil.endsWith(chooser.getSelectedFile().getPath(), ".pdf", true) ? chooser.getSelectedFile().getPath() : chooser.getSelectedFile().getPath() + ".pdf");
		Map map = new HashMap();
		map.put("PATH", path);
		map.put("DIRECTORY", out.getParent());
		map.put("FILENAME", out.getName());
		map.put("FRONT", Boolean.TRUE);
		String type = entry.getFrameType();
		if ("PM".equals(type))
		{
			// The model report gets the window's graph, its name and the model picture flag.
			map.put("GRAPH", ((GraphFrame) entry).getGraphPane().getGraph());
			map.put("PROZESSMODELLNAME", name);
			map.put("UseProzessModellImage", Boolean.TRUE);
		}
		else if ("T".equals(type))
		{
			// The text report gets the editor document of the text window and is a single
			// document.
			map.put("TEXT_MGR", ((TextEditorFrame) entry).getEditor());
			map.put("TEXTNAME", name);
			map.put("SINGLEDOC", Boolean.TRUE);
		}
		// map, type and out are captured; PK and every other type add their entries inside the
		// thread.
		new Thread(() -> {
			boolean ok;
			if ("PM".equals(type) || "T".equals(type))
			{
				String result = "PM".equals(type) ? new ProzessModellReport().createReport(map, new boolean[1], 0) : new TextReport().createReport(map, new boolean[1], 0);
				// A report counts as written when its result text starts with SUCCESS=T.
				ok = result.startsWith("SUCCESS=T");
			}
			else if ("PK".equals(type))
			{
				map.put("OUTPATH", out.getPath());
				map.put("INPATH", path);
				// The contents list reads INPATH and writes OUTPATH; its boolean is the result.
				ok = new TocReport().writeTableOfContents(map, 0);
			}
			else
			{
				// Every type other than PM, T and PK goes to the process documentation with a
				// front page.
				map.put("FRONT_PAGE", Boolean.TRUE);
				List<ProzessDokuResult> results = new ProzessDokuExport().createProzessDokuForList(out.getParent(), Arrays.asList(path), map, out.getPath(), null);
				// Only the last result of the list decides success.
				ok = results.get(results.size() - 1).success;
			}
			// Opening the file or showing the error happens back on the event thread.
			SwingInvoker.invokeLater(() -> {
				if (ok)
				{
					TextChecks.open(out.getPath());
				}
				else
				{
					MessageBoxes.showError(frame, SelroTiaMsg.Instance().Get("&Datei.Bericht"), out.getPath());
				}
			});
		}, "report").start();
	}

	/**
	 * Cut, copy, paste, undo and redo of the toolbar in a text window.
	 */
	private static void editText(selrotia.texteditor.EditorDocument doc, String cmd)
	{
		// Only reached with one of the five names, so default is Wiederherstellen; cut and paste
		// go to the text pane, copy, undo and redo to the document.
		switch (cmd)
		{
			case "Ausschneiden":
				doc.getEditor().getTextPane().cut();
				break;
			case "Kopieren":
				doc.copyText();
				break;
			case "Einfuegen":
				doc.getEditor().getTextPane().paste();
				break;
			case "Rueckgaengig":
				doc.undo();
				break;
			default:
				doc.redo();
		}
	}

	/**
	 * The config-file editor in a program of its own on the project (CFGE_Frame -d), its output in
	 * the log folder.
	 */
	private void startCfgEditor()
	{
		ArrayList<String> args = new ArrayList<String>();
		// The child uses the same Java installation, class path, home and temp folders as this
		// program.
		args.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		args.add("-cp");
		args.add(loadedClassPath());
		args.add("-Duser.home=" + System.getProperty("user.home"));
		args.add("-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"));
		args.add("selrotia.cfgeditor.CFGE_Frame");
		args.add("-d");
		args.add(SelroTiaProps.Instance().getProjectDir());
		// Both the builder and the argument list go to CfgEditorProcessRunner, which runs in its
		// own thread.
		new Thread(new CfgEditorProcessRunner(this, new ProcessBuilder(args), args), "cfgeditor").start();
	}

	/**
	 * The class path the program was loaded from: its class loader's (e.g. under Maven's exec:java),
	 * else java.class.path.
	 */
	static String loadedClassPath()
	{
		ClassLoader loader = Main_Frame.class.getClassLoader();
		// Where the class loader is no URLClassLoader, as with the default application loader
		// since Java 9, the system property is used.
		if (!(loader instanceof URLClassLoader))
		{
			return System.getProperty("java.class.path");
		}
		StringBuilder cp = new StringBuilder();
		for (URL url : ((URLClassLoader) loader).getURLs())
		{
			try
			{
				// Each URL becomes a file path, joined by the platform's path separator with none
				// before the first; a URL that is no valid URI is printed and left out.
				cp.append(cp.length() > 0 ? File.pathSeparator : "").append(new File(url.toURI()).getPath());
			}
			catch (URISyntaxException e)
			{
				System.out.println("Main_Frame.loadedClassPath: " + url + ": " + e);
			}
		}
		return cp.toString();
	}

	/**
	 * New, delete and rename of the project tree (EXPLORER.NEU, EXPLORER.LOESCHEN,
	 * EXPLORER.UMBENENNEN) on the selected element; new makes an empty element of the folder's type
	 * and opens it. A deleted or renamed element takes its turtle model along
	 * (TurtleModelExporter).
	 */
	private boolean editElement(String cmd, File file)
	{
		// Title text: Neu, Loeschen or, for the remaining command, Umbenennen.
		String title = SelroTiaMsg.Instance().Get("EXPLORER.NEU".equals(cmd) ? "&Neu" : "EXPLORER.LOESCHEN".equals(cmd) ? "&Loeschen" : "&Umbenennen");
		String path = file.getPath();
		String name = StringUtil.stripTrailingString(file.getName(), ".eyt", true);
		if ("EXPLORER.LOESCHEN".equals(cmd))
		{
			// A folder gets no confirmation and OPTION_NONE; the delete goes on only when the
			// chosen options include OPTION_ELEMENT.
			int option = file.isDirectory() ? ElementDeleteDialog.OPTION_NONE : ElementDeleteDialog.confirmDelete(frame, name, null, path);
			if ((option & ElementDeleteDialog.OPTION_ELEMENT) == 0)
			{
				return false;
			}
			// The desktop entry for the path is removed before the file is deleted.
			desktop.removeEntry(path);
			if (!File_Util.Instance().delete(path, 0))
			{
				MessageBoxes.showError(frame, title, path);
				return false;
			}
			// The turtle model is deleted only after the element file was deleted; references are
			// removed only when that option was chosen in the confirmation.
			TurtleModelExporter.deleteModel(path);
			if ((option & ElementDeleteDialog.OPTION_REFERENCES) != 0)
			{
				LostFileRemover.removeReferences(path);
			}
		}
		else
		{
			// New starts with an empty name, rename with the current one; cancel, empty or blank
			// input stops.
			String newName = JOptionPane.showInputDialog(frame, title + ":", "EXPLORER.NEU".equals(cmd) ? "" : name);
			if (newName == null || newName.trim().length() < 1)
			{
				return false;
			}
			// In a folder the new file goes inside it, else next to the file; the trimmed name
			// gets .eyt, e.g. " Neu " in /p/x gives /p/x/Neu.eyt.
			File target = new File(file.isDirectory() ? file : file.getParentFile(), newName.trim() + ".eyt");
			// Refused when the target exists, and for a rename also when the source is a folder or
			// is open on the desktop.
			if (target.exists() || ("EXPLORER.UMBENENNEN".equals(cmd) && (file.isDirectory() || desktop.findEntry(path) != null)))
			{
				MessageBoxes.showError(frame, title, target.getPath());
				return false;
			}
			boolean done;
			try
			{
				if ("EXPLORER.UMBENENNEN".equals(cmd))
				{
					// Files.move throws when it fails, e.g. on a target created meanwhile; the
					// catch turns that into an error box.
					Files.move(file.toPath(), target.toPath());
					TurtleModelExporter.renameModel(path, target.getPath());
					done = true;
				}
				else
				{
					// The new element's type is detected from the target path; createElement
					// returns false for a type it does not make.
					done = createElement(target.getPath(), SelroTiaUtil.detectTypeFromPath(target.getPath()));
				}
			}
			catch (IOException e)
			{
				done = false;
			}
			if (!done)
			{
				MessageBoxes.showError(frame, title, target.getPath());
				return false;
			}
			if ("EXPLORER.NEU".equals(cmd))
			{
				desktop.openFile(target.getPath(), null);
			}
		}
		// Reached only after success; the tree is reset to show the change.
		projectPanel.reset(null);
		return true;
	}

	/**
	 * An empty process or model, chain or text.
	 */
	private static boolean createElement(String path, int type)
	{
		// 200 and 500 both get an empty Diagram_Graph; 100 a chain file, 300 a text file, any
		// other type false.
		if (type == 200 || type == 500)
		{
			return GraphExportUtil.Instance().exportGraph(new Diagram_Graph(), path, 0);
		}
		if (type == 100)
		{
			return new ProzessKetteIO().exportXMLObj(path, 1);
		}
		return type == 300 && new TextIO().exportXMLObj(path, 1);
	}

	/**
	 * Runs a task of the Projekt menu in its own thread; the task hides the progress dialog when
	 * done, its Cancel button sets cancelFlag.
	 */
	private void runWithProgress(Runnable task, String title)
	{
		// Cleared first so a Cancel from an earlier task does not stop the new one.
		cancelFlag[0] = false;
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JButton cancel = new JButton(Messages.getInstance().Get("&Cancel"));
		cancel.setActionCommand("ABBRECHEN");
		cancel.addActionListener(this);
		// Non-modal, so setVisible returns and the task thread starts while the dialog shows.
		progressDialog = new JDialog(frame, title, false);
		progressDialog.getContentPane().add(bar, BorderLayout.CENTER);
		progressDialog.getContentPane().add(cancel, BorderLayout.SOUTH);
		progressDialog.setSize(320, 90);
		progressDialog.setLocationRelativeTo(frame);
		progressDialog.setVisible(true);
		new Thread(task, "projekt").start();
	}

	/**
	 * The Fenster menu lists the open windows when it opens.
	 */
	@Override
	public void menuSelected(MenuEvent e)
	{
		JMenu menu = (JMenu) e.getSource();
		// Rebuilt on every opening, so closed windows vanish and new ones appear, in the order
		// getFrames gives.
		menu.removeAll();
		for (JInternalFrame f : desktop.getFrames())
		{
			JMenuItem item = new JMenuItem(f.getTitle());
			item.putClientProperty("FRAME", f);
			item.setActionCommand("FENSTER.AUSWAHL");
			item.addActionListener(this);
			menu.add(item);
		}
	}

	@Override
	public void menuDeselected(MenuEvent e)
	{
	}

	@Override
	public void menuCanceled(MenuEvent e)
	{
	}

	/**
	 * Closing the window asks as File, Exit does.
	 */
	@Override
	public void windowClosing(WindowEvent e)
	{
		new ExitAction(this, frame).run();
	}

	/**
	 * Releases the edit markers of the open files, saves the user settings and the window settings
	 * and ends the program.
	 */
	public void exitApplication()
	{
		// getEntries(null) returns every entry, so each open file's edit marker is released before
		// the settings are saved.
		for (ConfigEntry entry : entryStore.getEntries(null))
		{
			FileEditInfo.unlockFile(entry.getFilePath());
		}
		SelroTia_UserProperties.Instance().saveSettings();
		SelroTiaIniFile.getInstance().saveAll();
		frame.dispose();
		// Exits the JVM with status 0 after the window is gone; nothing after this call runs.
		System.exit(0);
	}

	/**
	 * Switches to the project folder; a folder that is no project is reported.
	 */
	public void gotoProject(String path)
	{
		// The parent, title and message are passed so the check can report; a failed check changes
		// nothing.
		if (!SelroTiaUtil.Instance().isValidProjectDir(path, frame, SelroTia_Version.Instance().getAppName(), SelroTiaMsg.Instance().Get("&Kein_gueltiges_Projektverzeichnis")))
		{
			return;
		}
		// Folder set, properties re-initialised, then listeners told, in that order, so
		// projectChanged reads the new folder.
		SelroTiaProps.Instance().setProjectDir(path);
		SelroTiaProps.Instance().init();
		ProjectChangeMgr.Instance().notifyProjectChanged();
	}

	/**
	 * The tree, the status bar, the recent projects and the title follow the project.
	 */
	@Override
	public void projectChanged()
	{
		// Runs right away in the constructor and after each notifyProjectChanged, e.g. from
		// gotoProject.
		refreshProjectViews();
		refreshTitle();
	}

	/**
	 * Opens the file of FILE.PATH (see ChooserHost.openFile for the other entries).
	 */
	public ResultCode openFile(Map params)
	{
		// A missing FILE.PATH gives null as the path; the whole params map goes along.
		return desktop.openFile(MapUtil.evalTo_String(params, "FILE.PATH", null), params);
	}

	/**
	 * Opens the file selected in the project tree.
	 */
	public ResultCode openSelected(Map params)
	{
		FileTreeEntry entry = projectPanel.getSelectedEntry();
		// No selection or a selected folder gives FAIL.
		if (entry == null || entry.getFile().isDirectory())
		{
			return ResultCode.FAIL;
		}
		// The caller's map is copied, so adding FILE.PATH does not change it.
		Map map = params != null ? new HashMap(params) : new HashMap();
		map.put("FILE.PATH", entry.getFile().getPath());
		return openFile(map);
	}

	/**
	 * "EXPLORER.OEFFNEN" opens FILE.PATH, else the file selected in the project tree; other
	 * commands as handleAction.
	 */
	public boolean performAction(String action, Map params)
	{
		if ("EXPLORER.OEFFNEN".equals(action))
		{
			// A given FILE.PATH wins over the tree selection; success follows
			// ResultCode.isSuccess.
			ResultCode rc = MapUtil.evalTo_String(params, "FILE.PATH", null) != null ? openFile(params) : openSelected(params);
			return ResultCode.isSuccess(rc);
		}
		return handleAction(action, params);
	}

	public void refreshActions()
	{
		if (dbImportItem != null)
		{
			// Import needs a connection and an edition that is not read-only.
			dbImportItem.setEnabled(m_dbConnect != null && !SelroTia_Version_Mgr.Instance().isReadOnly());
		}
		if (toolBar != null)
		{
			toolBar.repaint();
		}
	}

	public void refreshView()
	{
		workspace.refreshFrames();
		projectPanel.repaint();
		frame.repaint();
	}

	/**
	 * After the project changed: the tree, the status bar and the recent projects.
	 */
	public void refreshProjectViews()
	{
		// Tree reload, then the status bar's folder, then the folder as top recent project.
		projectPanel.reload(null);
		workspace.refreshStatus();
		addRecentProject(SelroTiaProps.Instance().getProjectDir());
	}

	public void refreshTitle()
	{
		frame.setTitle(SelroTia_Version.Instance().getAppName() + " - " + SelroTiaProps.Instance().getProjectDir());
	}

	public void loadProjectData()
	{
		projectPanel.reload(null);
	}

	public void afterReload()
	{
		refreshTitle();
		workspace.refreshStatus();
		// Hides the dialog runWithProgress opened; null before any task ran.
		if (progressDialog != null)
		{
			progressDialog.setVisible(false);
		}
	}

	public void updateDbState()
	{
		refreshActions();
		refreshTitle();
	}

	/**
	 * The project's DB.ini (cfg/DB.ini), or null when the project has none.
	 */
	public String getDbIniPath()
	{
		// Relative to the project folder; a missing file or a folder of that name gives null.
		File ini = new File(SelroTiaProps.Instance().getProjectDir(), "cfg/DB.ini");
		return ini.isFile() ? ini.getPath() : null;
	}

	public SelroTia_DB_Connect getDbConnect()
	{
		return m_dbConnect;
	}

	public JFrame getFrame()
	{
		return frame;
	}

	public Component getComponent()
	{
		return frame;
	}

	public Frame getContent()
	{
		return frame;
	}

	public Object getApplication()
	{
		return frame;
	}

	public DesktopPaneManager getDesktopPaneManager()
	{
		return desktop;
	}

	public ChooserHost getDesktopHost()
	{
		return desktop;
	}

	public ChooserHost getChooserHost()
	{
		return desktop;
	}

	public MainMenuBar getMainMenuBar()
	{
		return menuBar;
	}

	public ProcessAnalyser getProcessAnalyser()
	{
		return processAnalyser;
	}

	/** The project tree's selection; all six names give it. */
	public FileTreeWalker2 getTreeWalkSource()
	{
		return projectPanel.getVisitor();
	}

	public FileTreeWalker2 getTreeWalkTarget()
	{
		return projectPanel.getVisitor();
	}

	public FileTreeWalker2 getTreeWalkDirs()
	{
		return projectPanel.getVisitor();
	}

	public FileTreeWalker2 getTreeWalkFiles()
	{
		return projectPanel.getVisitor();
	}

	public FileTreeWalker2 getTreeWalkLinks()
	{
		return projectPanel.getVisitor();
	}

	public FileTreeWalker2 getTreeWalkRoot()
	{
		return projectPanel.getVisitor();
	}
}
