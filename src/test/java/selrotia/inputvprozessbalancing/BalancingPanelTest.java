/*
 * Tests the balancing panel and the cross-process matrix against graph files written into a
 * temporary project. The write helper puts minimal graph XML under PROZESSE, and input reads one
 * graph property back by importing the file again. The run helper drives the panel the way its
 * Start button does, then waits for the worker thread and the event queue before reading the
 * output text. The @Before method gives every test a fresh project folder and registers it with
 * the SelroTiaProps singleton, so the helpers and the panel resolve files against it.
 */
package selrotia.inputvprozessbalancing;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.filetreewalk.FileTreeWalker;
import ts.tables.TableExport;

public class BalancingPanelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;

	/**
	 * Builds a graph file from the given graph props and, when nodeProps is non-null, adds one
	 * node that holds them; null gives a graph with no node. The PROZESSE folder must already
	 * exist, which project() creates before each test.
	 */
	private File write(String name, String props, String nodeProps) throws Exception {
		File f = new File(dir, "PROZESSE/" + name + ".eyt");
		String node = nodeProps == null ? "" : "<node x=\"0\" y=\"0\" w=\"80\" h=\"40\">" + nodeProps + "</node>";
		Files.write(f.toPath(), ("<graph version=\"1\" author=\"\">" + props + node + "</graph>").getBytes("UTF-8"));
		return f;
	}

	private static String prop(String key, String value) {
		return "<prop key=\"" + key + "\">" + value + "</prop>";
	}

	/**
	 * Imports the file again rather than reading the panel's state, so the assertions see what was
	 * actually written to disk.
	 */
	private static String input(File f, String key) {
		return GraphExportUtil.Instance().importGraph(f.getPath(), false).getGraphProps().getProperty(key);
	}

	/** Runs the panel as its Start button does and waits for the run's end. */
	private static String run(BalancingPanel panel, boolean clear, boolean balance, boolean simulation) throws Exception {
		panel.clearBox.setSelected(clear);
		panel.balanceBox.setSelected(balance);
		panel.simulationBox.setSelected(simulation);
		// An event whose source is the start button starts a run on panel.workerThread; join then
		// waits for it, but for no more than 10 seconds.
		panel.actionPerformed(new ActionEvent(panel.startButton, 0, ""));
		panel.workerThread.join(10000);
		// The empty task returns only after the event queue has handled everything posted before
		// it, so output the run handed to the event thread is in outputArea before it is read.
		SwingUtilities.invokeAndWait(() -> {});
		return panel.outputArea.getText();
	}

	@Before
	public void project() throws Exception {
		dir = tmp.getRoot();
		new File(dir, "PROZESSE").mkdir();
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
	}

	@Test
	public void outputsAreMergedIntoTheInputsOfTheReferencedVProzesses() throws Exception {
		// Graph a sends Bericht and Plan through P:b and also lists a chain, PK:kette; its single
		// node sends Liste through P:c.
		File a = write("a", prop("GRAPH.OUTPUT", "Bericht|Plan") + prop("GRAPH.OUTPUT.ID", "00") + prop("GRAPH.VPROZESS", "P:b|PK:kette"),
				prop("NODE.OUTPUT", "Liste") + prop("NODE.VPROZESS", "P:c"));
		File b = write("b", prop("GRAPH.INPUT", "Auftrag|Plan") + prop("GRAPH.INPUT.ID", "00"), null);
		File c = write("c", "", null);
		BalancingPanel panel = new BalancingPanel(a);

		// A simulation run only reports its saves as sim_save lines; b's file keeps its old
		// inputs.
		String log = run(panel, false, true, true);
		assertTrue(log, log.startsWith("Result (Simulation):") && log.contains("sim_save: b"));
		assertEquals("Auftrag|Plan", input(b, "GRAPH.INPUT"));

		// Only the missing output is appended, so Auftrag|Plan plus Bericht|Plan becomes
		// Auftrag|Plan|Bericht, and the ID string grows from 00 to 000, one character per added
		// entry. c had no inputs and gets the node's Liste.
		run(panel, false, true, false);
		assertEquals("Auftrag|Plan|Bericht", input(b, "GRAPH.INPUT"));
		assertEquals("000", input(b, "GRAPH.INPUT.ID"));
		assertEquals("Liste", input(c, "GRAPH.INPUT"));

		// The walker is created before the panel is built over the whole PROZESSE folder; the
		// matrix tests below do the same before calling FileTreeWalker.instance().
		new FileTreeWalker("Explorer");
		// With clear set and balance off, each process in the folder has its inputs emptied and
		// saved, so b and c end with an empty GRAPH.INPUT.
		log = run(new BalancingPanel(new File(dir, "PROZESSE")), true, false, false);
		assertTrue(log, log.contains("save: b: OK"));
		assertEquals("", input(b, "GRAPH.INPUT"));
		assertEquals("", input(c, "GRAPH.INPUT"));
	}

	@Test
	public void matrixHoldsWhatEachProcessHandsToTheOthers() throws Exception {
		// a lists itself as a target (P:a) and also a chain (PK:kette). The expected matrix has
		// neither an a-to-a entry nor a chain column. a's outputs to b come from both the graph
		// and the node.
		write("a", prop("GRAPH.OUTPUT", "Bericht|O1") + prop("GRAPH.OUTPUT.ID", "01") + prop("GRAPH.VPROZESS", "P:b|P:a"),
				prop("NODE.OUTPUT", "Liste") + prop("NODE.VPROZESS", "P:c|P:b|PK:kette"));
		write("b", "", null);
		write("c", prop("GRAPH.OUTPUT", "Rechnung") + prop("GRAPH.VPROZESS", "P:a"), null);
		new File(dir, "cfg").mkdir();
		// The ini maps id O1 to the text in its fourth column, so the matrix shows Plan where the
		// graph lists O1.
		Files.write(new File(dir, "cfg/GRAPH.OUTPUT.ini").toPath(), "O1\tref\tPlan lang\tPlan\n".getBytes("UTF-8"));
		// Announcing a project change makes the newly written ini take effect before the matrix is
		// built.
		ProjectChangeMgr.Instance().notifyProjectChanged();
		new FileTreeWalker("Explorer");
		File out = new File(dir, "matrix.txt");
		// The row order and the column order both follow the listed files. The first header cell
		// is the WWMatrix.Title key itself. Targets are joined with ", ", and a row with no
		// outputs, such as b, is all empty cells.
		new TableExport().exportToFile(new JTable(WWMatrixExport.build(FileTreeWalker.instance().listFiles("PROZESSE", null, true))), out);
		assertEquals(Arrays.asList("WWMatrix.Title\ta\tb\tc", "a\t\tBericht, Plan, Liste\tListe", "b\t\t\t", "c\tRechnung\t\t"),
				Files.readAllLines(out.toPath()));
	}

	@Test
	public void matrixShowsTheTextOfANodesOutputIds() throws Exception {
		// Cell (0, 2) is the row of a in the column of b, since column 0 holds the row names. It
		// shows Liste, the fourth column of N1's line in NODE.OUTPUT.ini, in place of the raw
		// output N1.
		write("a", "", prop("NODE.OUTPUT", "N1") + prop("NODE.OUTPUT.ID", "1") + prop("NODE.VPROZESS", "P:b"));
		write("b", "", null);
		new File(dir, "cfg").mkdir();
		Files.write(new File(dir, "cfg/NODE.OUTPUT.ini").toPath(), "N1\tref\tListe lang\tListe\n".getBytes("UTF-8"));
		ProjectChangeMgr.Instance().notifyProjectChanged();
		new FileTreeWalker("Explorer");
		assertEquals("Liste", WWMatrixExport.build(FileTreeWalker.instance().listFiles("PROZESSE", null, true)).getValueAt(0, 2));
	}
}
