/*
 * Tests the turtle view of a process chain. ChainTableReader reads the chain file into typed rows,
 * and TurtleViewPane shows the selected element in its category cells and its view. Chain actions
 * change column widths or edit and save the chain. setUp writes a small project to a temporary
 * folder and makes it the project directory in SelroTiaProps, so the chain's relative element
 * paths resolve against it. The tests read the shown texts by walking the component tree, and a
 * Swing Timer answers the modal edit dialog while the action waits.
 */
package selrotia.turtle;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaProps;
import selrotia.xmlio.ProzessKetteIO;

public class TurtleViewPaneTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String dir;
	/**
	 * Absolute path of the chain file k.eyt.
	 */
	private String chain;

	private void write(String path, String xml) throws Exception
	{
		File f = new File(dir, path);
		// Creates missing folders such as PROZESSKETTEN before writing; every file gets a UTF-8
		// XML declaration.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
	}

	/** A project with a chain of a process, a text and a picture, and one more process. */
	@Before
	public void setUp() throws Exception
	{
		// Canonical and with forward slashes, so it compares equal to the absolute paths the
		// reader builds, e.g. dir + "/TEXTE/t.eyt".
		dir = tmp.getRoot().getCanonicalPath().replace('\\', '/');
		chain = dir + "/PROZESSKETTEN/k.eyt";
		// Chain elements are project-relative paths without .eyt: a process, a text and a picture.
		write("PROZESSKETTEN/k.eyt", "<chain><element>PROZESSE/p</element><element>TEXTE/t</element><element>BILDER/b</element></chain>");
		// GRAPH.DOKUMENT holds two documents joined by |; the view is expected to show them as
		// "Handbuch, Formblatt".
		String graph = "<graph><prop key=\"GRAPH.DOKUMENT\">Handbuch|Formblatt</prop><prop key=\"GRAPH.INPUT\">Auftrag</prop>"
			+ "<node x=\"10\" y=\"10\" w=\"100\" h=\"50\"><prop key=\"NODE.TEXT\">Pruefen</prop></node></graph>";
		write("PROZESSE/p.eyt", graph);
		write("PROZESSE/p2.eyt", graph);
		write("TEXTE/t.eyt", "<text><prop key=\"GRAPH.AUDIT\">Audit 1</prop><content>Der Text</content></text>");
		write("BILDER/b.eyt", "<image><picture>b.png</picture></image>");
		// A 40 by 20 PNG, so the picture element has an image file next to b.eyt.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "BILDER/b.png"));
		SelroTiaProps.Instance().setProjectDir(dir);
	}

	private TurtleViewPane openChain()
	{
		TurtleViewPane view = new TurtleViewPane();
		view.initLayout();
		view.setDiagPath(chain);
		assertTrue(view.loadProzessKette(chain));
		return view;
	}

	/** The lines of the category cells and the texts shown. */
	private static String texts(Container c) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (Component child : c.getComponents())
		{
			// Only labels that sit directly in a CategoryPanel count, which keeps other labels
			// out; a text component adds its whole document.
			if (child instanceof JLabel && child.getParent() instanceof CategoryPanel)
			{
				sb.append(((JLabel)child).getText()).append('\n');
			}
			else if (child instanceof JTextComponent)
			{
				javax.swing.text.Document doc = ((JTextComponent)child).getDocument();
				sb.append(doc.getText(0, doc.getLength())).append('\n');
			}
			// Every Swing component is a Container, so the walk also descends into labels and text
			// components.
			if (child instanceof Container)
			{
				sb.append(texts((Container)child));
			}
		}
		return sb.toString();
	}

	@Test
	public void readsChainRowsWithTypeAndProjectPath()
	{
		ChainTableReader reader = new ChainTableReader();
		// The two calls are joined with &&, so load runs only when the reader is ready.
		assertTrue(reader.isReady() && reader.load(chain, null));
		assertEquals(3, reader.getRowCount());
		Map row = reader.getRow(1);
		assertEquals("T", row.get("TYPE"));
		// DIAG is the project folder plus the element path with .eyt added.
		assertEquals(dir + "/TEXTE/t.eyt", row.get("DIAG"));
		assertEquals("B", reader.getRow(2).get("TYPE"));
		// selectLink takes the relative path with its extension and selects that row, index 1.
		assertTrue(reader.selectLink("TEXTE/t.eyt"));
		assertEquals(1, reader.getSelectedIndex());
		// Index 3 is past the last row, so the selection fails.
		assertFalse(reader.selectRow(3));
		// Opening a chain that does not exist returns false and leaves the count at 0.
		assertFalse(reader.open(dir + "/PROZESSKETTEN/none.eyt", null));
		assertEquals(0, reader.getCount());
	}

	/** A missing element is painted red, the existing ones after it are not. */
	@Test
	public void onlyMissingElementsArePaintedRed() throws Exception
	{
		write("PROZESSKETTEN/m.eyt", "<chain><element>PROZESSE/p</element><element>PROZESSE/none</element><element>TEXTE/t</element></chain>");
		ChainTableReader reader = new ChainTableReader();
		assertTrue(reader.initialize() && reader.load(dir + "/PROZESSKETTEN/m.eyt", null));
		// The table lays the elements out as columns of row 0, so column 1 is PROZESSE/none and
		// column 2 is the existing text after it.
		JTable table = (JTable)find(reader, JTable.class::isInstance);
		assertEquals(Color.RED, table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1).getForeground());
		assertNotEquals(Color.RED, table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2).getForeground());
	}

	@Test
	public void selectedElementFillsCellsAndView() throws Exception
	{
		TurtleViewPane view = openChain();
		assertTrue(view.selectRow(0));
		assertEquals("P", view.getProzessView().getViewType());
		// The process cell joins the document list with ", " and puts it after a colon.
		assertTrue(texts(view).contains(": Handbuch, Formblatt"));
		assertTrue(texts(view).contains(": Auftrag"));
		view.selectRow(1);
		assertEquals("T", view.getProzessView().getViewType());
		assertTrue(texts(view).contains("Der Text"));
		assertTrue(texts(view).contains(": Audit 1"));
		view.selectRow(2);
		assertEquals("B", view.getProzessView().getViewType());
		assertEquals(2, view.getSelectedIdx());
	}

	@Test
	public void columnWidthGrowsAndShrinks()
	{
		TurtleViewPane view = openChain();
		JTable table = (JTable)find(view.getKetteView(), JTable.class::isInstance);
		// One step up is checked on column 0 and one step down on column 2, each against a fixed
		// width in pixels.
		view.performAction("PROZESSKETTE.COLWIDTH.PLUS", null);
		assertEquals(138, table.getColumnModel().getColumn(0).getWidth());
		view.performAction("PROZESSKETTE.COLWIDTH.MINUS", null);
		assertEquals(117, table.getColumnModel().getColumn(2).getWidth());
	}

	@Test
	public void editedChainIsSavedAndShown() throws Exception
	{
		TurtleViewPane view = openChain();
		// With the last row selected, the added element goes to the end of the chain.
		view.selectRow(2);
		// in the dialog (looked for until it shows): add the process p2 after the selected element, twice (it stays once), OK
		Timer timer = new Timer(500, e -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
			{
				JOptionPane pane = w.isVisible() ? (JOptionPane)find(w, JOptionPane.class::isInstance) : null;
				if (pane != null)
				{
					((Timer)e.getSource()).stop();
					((JList)find(pane, JList.class::isInstance)).setSelectedValue("PROZESSE/p2", false);
					JButton add = (JButton)find(pane, b -> b instanceof JButton && "ADD".equals(((JButton)b).getActionCommand()));
					add.doClick();
					// The second ADD must leave p2 in the list only once.
					add.doClick();
					pane.setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		timer.start();
		view.performAction("PROZESSKETTE.BEARBEITEN", null);
		ProzessKetteIO saved = new ProzessKetteIO().importObj(chain, false, 0);
		// Reading the chain file again shows that the edit was saved.
		assertEquals("[PROZESSE/p, TEXTE/t, BILDER/b, PROZESSE/p2]", saved.getElementList().toString());
		assertEquals(4, view.getKetteView().getCount());
		assertEquals(2, view.getKetteView().getSelectedRow());
	}

	/** The first component of the tree that passes the test, depth first. */
	private static Component find(Container c, Predicate<Component> test)
	{
		for (Component child : c.getComponents())
		{
			// A child that passes the test is returned before its own children are searched.
			Component found = test.test(child) ? child : child instanceof Container ? find((Container)child, test) : null;
			if (found != null)
			{
				return found;
			}
		}
		// null when nothing in the tree passes.
		return null;
	}
}
