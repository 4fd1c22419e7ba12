/*
 * Checks archiving a process. project() writes a project whose properties name "Archiv" as the
 * archive folder and a one-node process PROZESSE/a.eyt, makes that project current and returns a
 * GraphPath holding the imported graph. The tests then set a template and call createArchive. They
 * expect a copy under PROZESSE/Archiv that holds the process's node plus the template's node, with
 * its placeholders filled in.
 */
package selrotia.archive;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaProps;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.GraphPath;

public class ArchiveManagerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void write(File file, String text) throws Exception
	{
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/**
	 * A table node whose text holds the placeholders USER.NAME and FREITEXT, with their braces
	 * escaped as "$\{…\}". The first test expects the user and the free text in their place.
	 */
	private static final String TEMPLATE = "<graph author=\"t\" version=\"1\"><node h=\"40\" w=\"200\" x=\"0\" y=\"0\">"
			+ "<prop key=\"NODE.CTYPE\">Table_Node</prop><prop key=\"NODE.TEXT\">$\\{USER.NAME\\}: $\\{FREITEXT\\}</prop></node></graph>";

	/** A project with the archive folder Archiv and the process PROZESSE/a; its graph path. */
	private GraphPath project(File project) throws Exception
	{
		write(new File(project, "cfg/project.properties"), "ARCHIVE.DIRECTORY=Archiv\n");
		File process = new File(project, "PROZESSE/a.eyt");
		write(process, "<graph author=\"t\" version=\"1\"><node h=\"40\" w=\"60\" x=\"0\" y=\"0\">"
				+ "<prop key=\"NODE.CTYPE\">Rect_Node</prop><prop key=\"NODE.TEXT\">Start</prop></node></graph>");
		// The directory is set before initProjectProps, so ARCHIVE.DIRECTORY is taken from this
		// project's properties.
		SelroTiaProps.Instance().setProjectDir(project.getPath());
		SelroTiaProps.Instance().initProjectProps();
		GraphPath path = new GraphPath();
		path.path = process.getPath();
		path.graph = GraphExportUtil.Instance().importGraph(process.getPath(), false);
		return path;
	}

	@Test
	public void aProcessIsArchivedWithTheFilledTemplateNode() throws Exception
	{
		File project = tmp.getRoot();
		GraphPath path = project(project);
		write(new File(project, "PROZESSE/vorlagen/archiv.eyt"), TEMPLATE);
		// The template path is relative to the process type folder and has no ".eyt".
		ArchiveManager.setTemplatePath(true, "vorlagen/archiv");

		// the dialog is a licensed feature: unlicensed it opens nothing
		assertFalse(new ArchiveDialog().showDialog(null, path));
		assertTrue(ArchiveManager.getInstance().createArchive(path, "A1", "anna", "01.02.2025 10:00", "Zeile1\nZeile2"));

		String archive = new String(Files.readAllBytes(new File(project, "PROZESSE/Archiv/A1.eyt").toPath()), "UTF-8");
		assertTrue(archive, archive.contains("Start"));
		// Each newline in the free text becomes "\par" followed by the newline: "Zeile1\nZeile2"
		// turns into "Zeile1\par\nZeile2" after "anna: ".
		assertTrue(archive, archive.contains("anna: Zeile1\\par\nZeile2"));
		// Two nodes: the process's own "Start" node and the filled template node.
		assertEquals(2, GraphExportUtil.Instance().importGraph(new File(project, "PROZESSE/Archiv/A1.eyt").getPath(), false).getNodes().size());
		// a name that leaves the archive folder is refused
		assertFalse(ArchiveManager.isValidArchiveName("../A2"));
	}

	/** A template chosen with the browse button outside the type folder is found by the archive. */
	@Test
	public void aTemplateChosenOutsideTheTypeFolderIsUsed() throws Exception
	{
		// The project sits in subfolder P, so the template under the root lies outside its
		// PROZESSE folder.
		GraphPath path = project(tmp.newFolder("P"));
		// The file is canonical because the field's text is later compared with its path.
		File template = new File(tmp.getRoot(), "vorlagen/archiv.eyt").getCanonicalFile();
		write(template, TEMPLATE);
		ArchivePanel form = new ArchivePanel();
		form.populate(path, true);
		form.templateField.setText(template.getPath());
		// The timer polls until the panel's file chooser is showing, then approves whatever file
		// the chooser holds.
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			if (form.fileChooser != null && form.fileChooser.getChooser().isShowing())
			{
				timer.stop();
				form.fileChooser.getChooser().approveSelection();
			}
		});
		timer.start();
		// This call blocks while the modal chooser is open, until the timer approves.
		new BrowseListener(form).actionPerformed(null);
		// The field receives the full path without ".eyt", and createArchive then finds the
		// template outside the type folder by that path.
		assertEquals(template.getPath().replace(".eyt", ""), form.templateField.getText());
		assertTrue(ArchiveManager.getInstance().createArchive(path, "A1", "anna", "01.02.2025 10:00", "Text"));
	}
}
