/*
 * Starts the main window once with project P1 and a -open path to a missing file in P2, then runs
 * its tests in name order: a_menuBar, a_start, b0_delete, b0_explorer, b1, b_open, c_exit. The
 * order matters because b_open switches to P2, which c_exit expects to be saved. The answer()
 * helpers arm a timer before each action that shows a modal pane, and act on that pane from the
 * event thread when it appears.
 */
package selrotia;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import core.util.IOUtil;
import selrotia.diag.GraphFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.edge.ZigZag_Edge;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.explore.ExploreNode;
import selrotia.xmlio.ProzessKetteIO;

/**
 * The start as far as the main window (Main_Frame.run1), a file given with -open, and the exit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Main_FrameTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File p1;
	private static File p2;

	private static File project(String name) throws Exception
	{
		File dir = tmp.newFolder(name).getCanonicalFile();
		new File(dir, "PROZESSE").mkdirs();
		new File(dir, "PROZESSKETTEN").mkdirs();
		return dir;
	}

	@BeforeClass
	public static void start() throws Exception
	{
		p1 = project("P1");
		p2 = project("P2");
		// The -open file does not exist and lies in the other project; b_open uses it.
		String[] args = {"-d", p1.getPath(), "-open", p2.getPath() + "/PROZESSE/missing.eyt"};
		SelroTiaArgs.Instance().setMainArgs(args);
		// Clears the version manager's singleton so that it is built again for this start.
		Field f = SelroTia_Version_Mgr.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		SelroTiaProps.Instance().setProjectDir(p1.getPath());
		SelroTiaProps.Instance().init();
		Main_Frame.run1(args);
	}

	/** Acts on the next option pane shown. */
	private static void answer(Consumer<JOptionPane> act)
	{
		// Polls every 100 ms for a showing dialog whose first content component is an option pane,
		// acts on it once and stops.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
				{
					timer.stop();
					act.accept((JOptionPane) ((JDialog) w).getContentPane().getComponent(0));
				}
			}
		});
		timer.start();
	}

	/** Answers the next message box with the option. */
	private static void answer(int option)
	{
		answer(pane -> pane.setValue(option));
	}

	/** Answers the next option pane: its text field gets the input, then the option. */
	private static void answer(String input, int option)
	{
		answer(pane -> {
			pane.setInputValue(input);
			pane.setValue(option);
		});
	}

	/** Answers the delete dialog with Ok, its references box ticked or not. */
	private static void answerDelete(boolean references)
	{
		answer(pane -> {
			((JCheckBox) ((Container) pane.getMessage()).getComponent(4)).setSelected(references);
			pane.setValue(JOptionPane.YES_OPTION);
		});
	}

	@Test
	public void a_menuBarHoldsTheJobsBehindTheirGates()
	{
		MainMenuBar bar = Main_Frame.mainFrame.getMainMenuBar();
		for (String item : new String[] {"ProjektNeu", "Projekt_exportieren", "Einstellungen", "Konfiguration"})
		{
			assertTrue(item, bar.getItem(item).isEnabled());
		}
		// entries for the active window wait for a window of their type
		for (String item : new String[] {"TurtleExport", "Prozessbild_exportieren", "Prozesskettenbild_PDF", "Durchlaufzeit",
			"Druckvorschau", "Drucken", "Zoom_Einpassen", "Analyse_Debug"})
		{
			assertFalse(item, bar.getItem(item).isEnabled());
		}
		assertEquals(SelroTiaSettings.isFeatureA(), bar.getItem("Web_Export").isEnabled());
		assertEquals(SelroTiaSettings.isFeatureB(), bar.getItem("Text_Suchen_Ersetzen").isEnabled());
		// the anchor of AuditMenuUtil's entry
		assertTrue(Arrays.asList(bar.getMenu("Projekt").getMenuComponents()).contains(bar.getItem("ProzessAnalyse")));
	}

	/** New, rename and delete of the project tree's context menu, answered as a user would. */
	@Test
	public void b0_explorerMakesRenamesAndDeletesAnElement() throws Exception
	{
		Main_Frame mf = Main_Frame.mainFrame;
		Map params = new HashMap();
		params.put("SELOBJLIST", Arrays.asList(new ExploreNode(new File(p1, "PROZESSE"), true)));
		answer("n1", JOptionPane.OK_OPTION);
		// EXPLORER.NEU on the PROZESSE folder asks for a name; n1 becomes n1.eyt and is opened.
		assertTrue(mf.performAction("EXPLORER.NEU", params));
		File made = new File(p1, "PROZESSE/n1.eyt");
		assertTrue(made.isFile());
		assertNotNull(mf.getDesktopHost().findEntry(made.getPath()));

		// The entry is closed before the rename.
		mf.getDesktopHost().removeEntry(made.getPath());
		params.put("SELOBJLIST", Arrays.asList(new ExploreNode(made, false)));
		answer("n2", JOptionPane.OK_OPTION);
		assertTrue(mf.performAction("EXPLORER.UMBENENNEN", params));
		File renamed = new File(p1, "PROZESSE/n2.eyt");
		assertTrue(renamed.isFile() && !made.exists());

		mf.getDesktopHost().openFile(renamed.getPath(), null);
		params.put("SELOBJLIST", Arrays.asList(new ExploreNode(renamed, false)));
		answer(null, JOptionPane.YES_OPTION);
		assertTrue(mf.performAction("EXPLORER.LOESCHEN", params));
		assertFalse(renamed.exists());
		assertNull(mf.getDesktopHost().findEntry(renamed.getPath()));
	}

	/**
	 * Delete with the references box unticked leaves them; ticked, the chain's elements and the
	 * processes' VProzess entries (with their id flags) that name the element go too.
	 */
	@Test
	public void b0_deleteRemovesTheReferencesWhenTicked() throws Exception
	{
		Main_Frame mf = Main_Frame.mainFrame;
		File b = new File(p1, "PROZESSE/ww/B.eyt");
		File c = new File(p1, "PROZESSE/C.eyt");
		b.getParentFile().mkdirs();
		Files.write(b.toPath(), "<graph version=\"1\"/>".getBytes("UTF-8"));
		Files.write(c.toPath(), "<graph version=\"1\"/>".getBytes("UTF-8"));
		File a = new File(p1, "PROZESSE/A.eyt");
		Files.write(a.toPath(), ("<graph version=\"1\"><prop key=\"GRAPH.VPROZESS\">P:ww/B|P:C</prop><prop key=\"GRAPH.VPROZESS.ID\">01</prop>"
			+ "<node h=\"40\" w=\"60\" x=\"0\" y=\"0\"><prop key=\"NODE.VPROZESS\">P:ww/B</prop></node></graph>").getBytes("UTF-8"));
		File k = new File(p1, "PROZESSKETTEN/K.eyt");
		Files.write(k.toPath(), "<chain version=\"1\"><element>PROZESSE/ww/B</element><element>PROZESSE/C</element></chain>".getBytes("UTF-8"));
		Map params = new HashMap();
		params.put("SELOBJLIST", Arrays.asList(new ExploreNode(c, false)));
		// C is deleted first with the box unticked, so its references stay; B is then deleted with
		// the box ticked.
		answerDelete(false);
		assertTrue(mf.performAction("EXPLORER.LOESCHEN", params));
		params.put("SELOBJLIST", Arrays.asList(new ExploreNode(b, false)));
		answerDelete(true);
		assertTrue(mf.performAction("EXPLORER.LOESCHEN", params));
		assertFalse(b.exists() || c.exists());
		Graph graph = GraphExportUtil.Instance().importGraph(a.getPath(), false);
		// B's entry and its flag go: "P:ww/B|P:C" with flags "01" becomes "P:C" with "1". The
		// node's reference is emptied, and the chain keeps only C.
		assertEquals("P:C", graph.getGraphProps().getProperty("GRAPH.VPROZESS"));
		assertEquals("1", graph.getGraphProps().getProperty("GRAPH.VPROZESS.ID"));
		assertEquals("", graph.getNodes().iterator().next().getNodeProps().getProperty("NODE.VPROZESS"));
		assertEquals(Arrays.asList("PROZESSE/C"), new ProzessKetteIO().importObj(k.getPath(), false, 0).getElementList());
	}

	/**
	 * Ansicht: with numbering on, a process just opened shows its flow numbers; zoom to fit; the
	 * analysis log of the active process; the point nodes start hidden as the tool bar's toggle.
	 */
	@Test
	public void b1_viewMenuActsOnTheActiveProcess() throws Exception
	{
		Main_Frame mf = Main_Frame.mainFrame;
		Diagram_Graph graph = new Diagram_Graph();
		// Two 80-wide nodes at x 0 and 600 joined by one edge, so the graph spans 680 pixels.
		for (int x : new int[] {0, 600})
		{
			Node node = new Basic_Node();
			node.reshape(x, 0, 80, 40);
			graph.getNodes().add(node);
		}
		ZigZag_Edge edge = new ZigZag_Edge();
		edge.setStart((Node) graph.getNodes().toArray()[0]);
		edge.setEnd((Node) graph.getNodes().toArray()[1]);
		graph.getEdges().add(edge);
		File file = new File(p1, "PROZESSE/flow.eyt");
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, file.getPath(), 0));
		MainMenuBar bar = mf.getMainMenuBar();
		JMenuItem numbers = bar.getItem("Ansicht.Toggle_NodeNumerierung");
		// Unselecting first makes the click switch numbering on, whatever its previous state.
		numbers.setSelected(false);
		numbers.doClick();
		assertTrue(Abstract_Graph.isDrawNodeNum());
		mf.getFrame().setVisible(true);
		mf.getDesktopHost().openFile(file.getPath(), null);
		GraphFrame frame = (GraphFrame) mf.getDesktopHost().getActiveFrame();
		GraphPane gp = frame.getGraphPane();
		gp.paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics());
		Object[] nodes = gp.getGraph().getNodes().toArray();
		// The numbers are read after one paint: the first node of the flow is 1S and the second
		// 2E.
		assertEquals("1S", ((Node) nodes[0]).getNodeProps().getProperty("NODE.NUM"));
		assertEquals("2E", ((Node) nodes[1]).getNodeProps().getProperty("NODE.NUM"));

		// In a 300 × 200 frame, fitting the 680-wide graph must go from zoom 2 to below 0.5.
		frame.setSize(300, 200);
		frame.validate();
		gp.setZoom(2);
		bar.getItem("Zoom_Einpassen").doClick();
		assertTrue(gp.getZoom() < 0.5);

		assertFalse(gp.getGraph().isDraw_Point_Node());
		((JToggleButton) SelroTiaProps.Instance().getValue("Toggle_Point_Node_invisible.obj")).doClick();
		assertTrue(gp.getGraph().isDraw_Point_Node());

		final String[] log = new String[1];
		// The analysis item shows a dialog with a text area. The timer reads the text area and
		// disposes the dialog; the log must start with the frame title and count 2 of 2 real
		// nodes.
		Timer timer = new Timer(200, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w instanceof JDialog && ProjectServicesTest.find(w, JTextArea.class) != null)
				{
					timer.stop();
					log[0] = ProjectServicesTest.find(w, JTextArea.class).getText();
					w.dispose();
				}
			}
		});
		timer.start();
		bar.getItem("Analyse_Debug").doClick();
		assertTrue(log[0], log[0].startsWith(frame.getTitle()) && log[0].contains("realNodesSize/total: 2/2"));
		numbers.doClick();
		assertFalse(Abstract_Graph.isDrawNodeNum());
		frame.doDefaultCloseAction();
	}

	@Test
	public void a_startBuildsTheMainWindowAndStoresIt()
	{
		Main_Frame mf = Main_Frame.mainFrame;
		assertSame(mf, SelroTiaProps.Instance().getMainFrame());
		assertEquals(Boolean.FALSE, Main_Frame.queryAppLock());
		assertSame(mf.getMainMenuBar().getMenu("Fenster"), SelroTiaProps.Instance().getWindowMenu());
		assertNotNull(mf.getMainMenuBar().getItem("Beenden"));
		assertSame(mf.getDesktopPaneManager(), SelroTiaProps.Instance().getDesktopManager());
		// Two rows, as many as the folders project() creates.
		assertEquals(2, mf.projectPanel.getTree().getRowCount());
		assertTrue(mf.getFrame().getTitle().endsWith(p1.getPath()));
	}

	@Test
	public void b_openOfAMissingFileSwitchesToItsProject()
	{
		// OK is expected for the pane shown for the missing file, after which the program switches
		// to P2 with no window open.
		answer(JOptionPane.OK_OPTION);
		Main_Frame.mainFrame.getDesktopHost().open(SelroTiaArgs.Instance().getParameterForArg("-open", null));

		assertEquals(p2.getPath(), SelroTiaProps.Instance().getProjectDir());
		assertEquals(0, Main_Frame.mainFrame.getDesktopHost().getFrames().length);
		assertTrue(Main_Frame.mainFrame.getFrame().getTitle().endsWith(p2.getPath()));
	}

	@Test
	public void c_exitAsksAndEndsTheProgramSavingTheSettings() throws Exception
	{
		Main_Frame mf = Main_Frame.mainFrame;
		// Answering No keeps the frame displayable.
		answer(JOptionPane.NO_OPTION);
		new ExitAction(mf, mf.getFrame()).run();
		assertTrue(mf.getFrame().isDisplayable());

		final int[] status = {-1};
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int code)
			{
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try
		{
			answer(JOptionPane.YES_OPTION);
			new ExitAction(mf, mf.getFrame()).run();
		}
		catch (SecurityException e)
		{
			// the exit
		}
		finally
		{
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
		assertFalse(mf.getFrame().isDisplayable());
		// The exit saves the settings, which record P2, the project opened by b_open, as the last
		// project.
		String saved = IOUtil.Instance().readFile(ET_Dir.Instance().getLogIniDir() + "/user.properties", null, 0);
		assertTrue(saved.contains("LastProjectPath=" + p2.getPath()));
	}
}
