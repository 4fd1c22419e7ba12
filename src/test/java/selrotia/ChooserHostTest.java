/*
 * Drives DesktopPaneManager, which maps files to internal frames by type. The first test replaces
 * frame creation with TestFrame and checks path resolution against the project dir, reuse of an
 * already open file, lookup by type, accepts, and entry removal. The other tests use real projects
 * from ExportProject and SearchProject and open frames inside invokeAndWait on the Swing thread.
 * They check text, image and process frames, saving an edited text, window titles with the process
 * owner, and node selection given in an open request.
 */
package selrotia;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.diag.GraphFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.node.Node_Util;
import selrotia.texteditor.TextEditorFrame;

public class ChooserHostTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A frame of any type that only shows its file. */
	static class TestFrame extends InternalFrameBase
	{
		/**
		 * The type code this frame reports through getFrameType.
		 */
		final String type;

		TestFrame(String type, String path)
		{
			this.type = type;
			// The path is stored so the manager can find the frame again by its file.
			setFilePath(path);
		}

		@Override
		public String getFrameType()
		{
			return type;
		}

		@Override
		public boolean isModified()
		{
			return false;
		}
	}

	@Test
	public void openFileHandsThePathToTheFrameOfItsType() throws Exception
	{
		// The folder is made canonical so paths built from dir compare equal to resolved paths.
		File dir = tmp.newFolder("P1").getCanonicalFile();
		for (String path : new String[] {"PROZESSE/a.eyt", "PROZESSKETTEN/k.eyt", "TEXTE/t.eyt", "DOKUMENT/d.eyt"})
		{
			new File(dir, path).getParentFile().mkdirs();
			Files.write(new File(dir, path).toPath(), Arrays.asList("x"));
		}
		// The project dir lets the relative "PROZESSE/a" without extension resolve to the file
		// below it.
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		final List<String> types = new ArrayList<String>();
		// createFrame is overridden so no real editor is built, and types records each frame type
		// asked for.
		DesktopPaneManager host = new DesktopPaneManager(new JDesktopPane())
		{
			@Override
			protected InternalFrameBase createFrame(String type, String path)
			{
				types.add(type);
				return new TestFrame(type, path);
			}
		};

		// The relative path without ".eyt" resolves under the project dir.
		assertEquals(ResultCode.SUCC, host.openFile("PROZESSE/a", null));
		assertEquals(ResultCode.SUCC, host.openDiagram(new File(dir, "PROZESSKETTEN/k.eyt").getPath(), null));
		// The same file given by absolute path is already open, so no new frame is made and types
		// keeps only P and PK.
		assertEquals(ResultCode.SUCC_ALREADYVISIBLE, host.openFile(new File(dir, "PROZESSE/a.eyt").getPath(), null));
		assertEquals(Arrays.asList("P", "PK"), types);
		assertEquals(1, host.getFrames("PK").length);
		// accepts is false both for a DOKUMENT file and for a file that does not exist.
		assertFalse(host.accepts(new File(dir, "DOKUMENT/d.eyt").getPath()));
		assertFalse(host.accepts(new File(dir, "PROZESSE/missing.eyt").getPath()));

		host.removeEntry(new File(dir, "PROZESSE/a.eyt").getPath());
		assertNull(host.findEntry(new File(dir, "PROZESSE/a.eyt").getPath()));
		// After a.eyt is removed only the chain frame remains; getEntries(null) lists all entries.
		assertEquals(1, host.getEntries(null).length);
	}

	/** A text opens in its window with an edit marker, the host saves it; a picture and a process below PROZESSE open. */
	@Test
	public void textPictureAndProcessOpenInTheirFramesAndTheTextIsSaved() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("P2").getCanonicalFile());
		// FILE_EDITOR_INFO=T turns on the edit marker file that is checked under .fileinfo.
		Files.write(new File(dir, "cfg/project.properties").toPath(), Arrays.asList("FILE_EDITOR_INFO=T"));
		new File(dir, "BILDER").mkdir();
		Files.write(new File(dir, "BILDER/b.eyt").toPath(), Arrays.asList("<image version=\"1\"><picture>b.png</picture></image>"));
		// The picture named in b.eyt must exist as a real PNG file for the image frame to open.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, 1), "png", new File(dir, "BILDER/b.png"));
		// The project properties are reread after the config file has been written, then
		// FileEditInfo is initialised from them.
		SelroTiaProps.Instance().initProjectProps();
		FileEditInfo.init();
		DesktopPaneManager host = new DesktopPaneManager(new JDesktopPane());
		String text = dir + "/TEXTE/Info.eyt";
		ResultCode[] rc = new ResultCode[3];
		// Frames are built on the event dispatch thread; invokeAndWait blocks until they are done,
		// and the results go into an array because the lambda can only capture effectively final
		// variables.
		SwingUtilities.invokeAndWait(() -> {
			rc[0] = host.openFile(text, null);
			rc[1] = host.openFile(dir + "/BILDER/b.eyt", null);
			// A bare diagram name is used here; the expected type P below shows that it resolves
			// to a process.
			rc[2] = host.openDiagram("Bestellung", null);
		});
		assertEquals(Arrays.asList(ResultCode.SUCC, ResultCode.SUCC, ResultCode.SUCC), Arrays.asList(rc));
		// Entries come back in opening order: text, image, process.
		assertEquals(Arrays.asList("T", "B", "P"), Arrays.asList(host.getEntries(null)[0].getFrameType(),
			host.getEntries(null)[1].getFrameType(), host.getEntries(null)[2].getFrameType()));
		// The marker file name is "T_" plus the hash of the base name plus ".inf".
		assertTrue(new File(dir, ".fileinfo/T_" + "Info".hashCode() + ".inf").isFile());

		TextEditorFrame frame = (TextEditorFrame) host.findEntry(text);
		SwingUtilities.invokeAndWait(() -> {
			JTextPane pane = frame.getEditor().getEditor().getTextPane();
			pane.setCaretPosition(0);
			pane.replaceSelection("Neu ");
			// The text frame is selected before save(false), which is expected to save it.
			host.desktopPane.setSelectedFrame(frame);
			assertTrue(host.save(false));
		});
		// "Neu " was inserted at position 0, just before the existing "Hallo"; the file is read as
		// UTF-8.
		assertTrue(new String(Files.readAllBytes(new File(text).toPath()), "UTF-8").contains("Neu Hallo"));
		// Saving clears the frame's modified flag.
		assertFalse(frame.isModified());
	}

	/** Process, model and chain windows show the owner in their titles as the text window does. */
	@Test
	public void windowTitlesShowTheProcessOwner() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("P3").getCanonicalFile());
		// The chain file sets the process owner as a prop, which its window title must show.
		Files.write(new File(dir, "PROZESSKETTEN/K2.eyt").toPath(), Arrays.asList("<chain version=\"1\">"
			+ "<prop key=\"GRAPH.PROZESSOWNER\">Frau Koch</prop><element>PROZESSE/Lieferung</element></chain>"));
		DesktopPaneManager host = new DesktopPaneManager(new JDesktopPane());
		List<String> titles = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (String path : new String[] {"PROZESSE/Bestellung", "PROZESSMODELLE/Modell", "PROZESSKETTEN/K2"})
			{
				host.openFile(dir + "/" + path + ".eyt", null);
				titles.add(host.findEntry(dir + "/" + path + ".eyt").getInternalFrame().getTitle());
			}
		});
		// The process and chain titles carry the owner after a colon, while the model title has
		// none.
		assertEquals(Arrays.asList("Prozess - Bestellung:Herr Meier", "Prozessmodell - Modell", "Prozesskette - K2:Frau Koch"), titles);
	}

	/** An open request naming node ids selects those nodes of the diagram, also in its open window. */
	@Test
	public void openRequestSelectsTheNodesItNames() throws Exception
	{
		String path = SearchProject.create(tmp.newFolder("P4").getCanonicalFile()) + "/PROZESSE/a.eyt";
		DesktopPaneManager host = new DesktopPaneManager(new JDesktopPane());
		// NODE_IDS_TO_SELECT_LIST in the request map names the node ids to select.
		SwingUtilities.invokeAndWait(() -> host.openFile(path, Collections.singletonMap("NODE_IDS_TO_SELECT_LIST", Arrays.asList("n1"))));
		GraphPane pane = ((GraphFrame) host.findEntry(path)).getGraphPane();
		assertEquals("n1", Node_Util.getNodeId(pane.getSelectedNodes().get(0), null));
		// Opening the file again with an empty list clears the selection in the window that is
		// already open, the same pane as before.
		SwingUtilities.invokeAndWait(() -> host.openFile(path, Collections.singletonMap("NODE_IDS_TO_SELECT_LIST", Arrays.asList())));
		assertTrue(pane.getSelectedNodes().isEmpty());
	}
}
