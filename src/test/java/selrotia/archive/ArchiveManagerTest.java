package selrotia.archive;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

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

	@Test
	public void aProcessIsArchivedWithTheFilledTemplateNode() throws Exception
	{
		File project = tmp.getRoot();
		write(new File(project, "cfg/project.properties"), "ARCHIVE.DIRECTORY=Archiv\n");
		File process = new File(project, "PROZESSE/a.eyt");
		write(process, "<graph author=\"t\" version=\"1\"><node h=\"40\" w=\"60\" x=\"0\" y=\"0\">"
				+ "<prop key=\"NODE.CTYPE\">Rect_Node</prop><prop key=\"NODE.TEXT\">Start</prop></node></graph>");
		write(new File(project, "PROZESSE/vorlagen/archiv.eyt"), "<graph author=\"t\" version=\"1\"><node h=\"40\" w=\"200\" x=\"0\" y=\"0\">"
				+ "<prop key=\"NODE.CTYPE\">Table_Node</prop><prop key=\"NODE.TEXT\">$\\{USER.NAME\\}: $\\{FREITEXT\\}</prop></node></graph>");
		SelroTiaProps.Instance().setProjectDir(project.getPath());
		SelroTiaProps.Instance().initProjectProps();
		ArchiveManager.setTemplatePath(true, "vorlagen/archiv");

		GraphPath path = new GraphPath();
		path.path = process.getPath();
		path.graph = GraphExportUtil.Instance().importGraph(process.getPath(), false);
		// the dialog is a licensed feature: unlicensed it opens nothing
		assertFalse(new ArchiveDialog().showDialog(null, path));
		assertTrue(ArchiveManager.getInstance().createArchive(path, "A1", "anna", "01.02.2025 10:00", "Zeile1\nZeile2"));

		String archive = new String(Files.readAllBytes(new File(project, "PROZESSE/Archiv/A1.eyt").toPath()), "UTF-8");
		assertTrue(archive, archive.contains("Start"));
		assertTrue(archive, archive.contains("anna: Zeile1\\par\nZeile2"));
		assertEquals(2, GraphExportUtil.Instance().importGraph(new File(project, "PROZESSE/Archiv/A1.eyt").getPath(), false).getNodes().size());
		// a name that leaves the archive folder is refused
		assertFalse(ArchiveManager.isValidArchiveName("../A2"));
	}

	@Test
	public void aTemplateOutsideTheTypeFolderIsUsedAsItStands()
	{
		String outside = new File(tmp.getRoot(), "vorlage").getAbsolutePath();
		ArchiveManager.setTemplatePath(true, outside);
		assertEquals(outside, ArchiveManager.getInstance().getTemplatePath(true, true));
		ArchiveManager.setTemplatePath(true, "v");
		assertEquals(SelroTiaProps.Instance().getProjectDir() + "/PROZESSE/v", ArchiveManager.getInstance().getTemplatePath(true, true));
	}
}
