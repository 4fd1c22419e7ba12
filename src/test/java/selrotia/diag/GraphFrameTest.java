package selrotia.diag;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.Test;

import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;

public class GraphFrameTest
{
	private int asked;

	/**
	 * Answers the next question box with the option (0 yes, 1 no, 2 cancel).
	 */
	private void answer(final int option)
	{
		final Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w instanceof JDialog
					&& ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane)
				{
					asked++;
					timer.stop();
					((JOptionPane)((JDialog)w).getContentPane().getComponent(0)).setValue(Integer.valueOf(option));
				}
			}
		});
		timer.start();
	}

	@Test
	public void closingAModifiedFrameAsksToSave() throws Exception
	{
		File file = File.createTempFile("Prozess", ".eyt");
		file.deleteOnExit();
		Diagram_Graph graph = new Diagram_Graph();
		Node node = new Basic_Node();
		node.reshape(10, 10, 60, 40);
		graph.getNodes().add(node);
		graph.updateGraph();
		assertTrue(GraphExportUtil.Instance().exportGraph(graph, file.getPath(), 0));
		GraphFrame frame = new GraphFrame(file.getPath());
		assertTrue(frame.loadGraph());
		frame.getGraphPane().getGraph().getNodes().iterator().next().reshape(10, 10, 90, 40);
		frame.getGraphPane().graphChanged();
		assertTrue(frame.getTitle().startsWith("*"));
		answer(2);
		frame.doDefaultCloseAction();
		assertEquals(1, asked);
		assertFalse(frame.isClosed());
		answer(0);
		frame.doDefaultCloseAction();
		assertEquals(2, asked);
		assertTrue(frame.isClosed());
		assertFalse(frame.isModified());
		Node saved = GraphExportUtil.Instance().importGraph(file.getPath(), false).getNodes().iterator().next();
		assertEquals(90, saved.getBoundsRef().getWidth(), 0);
	}
}
