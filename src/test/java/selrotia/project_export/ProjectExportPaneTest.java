/*
 * Tests ProjectExportPane on a sample project made by ExportProject. The export copies the project
 * into a target folder, copies a document the project references from outside into its DOKUMENT
 * folder, points GRAPH.DOKUMENT.ini at the copy, and writes the launcher ini next to the copied
 * project. Each run calls actionPerformed(null), joins the pane's worker thread for up to 20
 * seconds and then flushes the event queue, so the output text and the failed flag are final when
 * read.
 */
package selrotia.project_export;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ExportProject;

public class ProjectExportPaneTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The copy of the project with its external document copied in, and the launcher's ini. */
	@Test
	public void exportCopiesTheProjectAndItsExternalReferences() throws Exception
	{
		File project = ExportProject.create(tmp.newFolder("proj"));
		File external = tmp.newFile("Vertrag.pdf");
		// The ini references the document by an absolute path outside the project. After the
		// export, its second column holds a path relative to DOKUMENT, and the output counts one
		// renamed reference.
		Files.write(new File(project, "cfg/GRAPH.DOKUMENT.ini").toPath(), ("D1\t" + external + "\tVertrag\n").getBytes());
		File target = tmp.newFolder("export");
		ProjectExportPane pane = new ProjectExportPane();
		pane.targetChooser.textField.setText(target.getPath());
		// The chosen process ends up as arg.8 of the launcher ini with .eyt appended, and the
		// project folder name proj ends up as arg.3.
		pane.pathField.setText("PROZESSE/Bestellung");
		pane.actionPerformed(null);
		pane.worker.join(20000);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(new File(target, "proj/PROZESSE/Bestellung.eyt").isFile());
		assertTrue(new File(target, "proj/DOKUMENT/docs6p4kyf4dv51y/0.pdf").isFile());
		String ini = new String(Files.readAllBytes(new File(target, "proj/cfg/GRAPH.DOKUMENT.ini").toPath()));
		assertEquals("D1\tdocs6p4kyf4dv51y/0.pdf\tVertrag", ini);
		String run = new String(Files.readAllBytes(new File(target, "easyTurtleROrun.ini").toPath()));
		assertTrue(run, run.contains("arg.3=proj") && run.contains("arg.8=PROZESSE/Bestellung.eyt"));
		assertTrue(pane.outputArea.getText().contains("Anzahl umbenannte Referenzen: 1"));
	}

	/** A target folder that holds the open project itself is refused: nothing is copied onto it. */
	@Test
	public void exportIntoTheFolderOfTheOpenProjectIsRefused() throws Exception
	{
		File project = ExportProject.create(tmp.newFolder("proj"));
		ProjectExportPane pane = new ProjectExportPane();
		// The target is the folder that contains the open project. The run ends with failed set
		// and "Done, result: false" in the output.
		pane.targetChooser.textField.setText(project.getParent());
		pane.actionPerformed(null);
		pane.worker.join(20000);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(pane.outputArea.getText(), pane.failed && pane.outputArea.getText().contains("Done, result: false"));
	}
}
