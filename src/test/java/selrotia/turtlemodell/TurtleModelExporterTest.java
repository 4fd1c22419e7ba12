/*
 * Checks the turtle-model export on a sample project from ExportProject.create. collectFiles fills
 * the given template once for each process of a chain, and a single process's model follows the
 * turtle-model settings in project.properties.
 */
package selrotia.turtlemodell;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ExportProject;
import selrotia.SelroTiaProps;

public class TurtleModelExporterTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A chain's turtle model: a filled copy of the template per process and the chain pointing at them. */
	@Test
	public void chainModelIsGenerated() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		File template = new File(dir, "cfg/template.eyt");
		// The template's placeholders ${TEXT}, SRC_VPROZESS and INPUT are expected to be filled in
		// from each process.
		Files.write(template.toPath(), ("<graph version=\"1\"><node h=\"40\" w=\"100\" x=\"20\" y=\"20\">"
				+ "<prop key=\"NODE.TEXT\">Turtle ${TEXT}</prop><prop key=\"NODE.DOKUMENT\">SRC_VPROZESS</prop></node>"
				+ "<node h=\"40\" w=\"100\" x=\"200\" y=\"20\"><prop key=\"NODE.TEXT\">In</prop>"
				+ "<prop key=\"NODE.INPUT\">INPUT</prop></node></graph>").getBytes("UTF-8"));
		// Three files come back, the chain's model first; the process models land in PROZESSE/TM
		// with the -tm suffix, while the text element stays TEXTE/Info.
		ExportResult result = new TurtleModelExporter().collectFiles(dir + "/PROZESSKETTEN/Kette.eyt", 100, true,
				template.getPath(), "-tm", dir + "/PROZESSKETTEN/TM", null);
		assertEquals(3, result.files.size());
		String chain = new String(Files.readAllBytes(result.files.get(0).toPath()), "UTF-8");
		assertTrue(chain, chain.contains("PROZESSE/TM/Bestellung-tm") && chain.contains("TEXTE/Info"));
		String process = new String(Files.readAllBytes(new File(dir, "PROZESSE/TM/Bestellung-tm.eyt").toPath()), "UTF-8");
		// The filled copy must hold the process name in its text, the P:Bestellung link and the
		// inputs Anfrage|Katalog.
		assertTrue(process, process.contains("Turtle Bestellung") && process.contains("P:Bestellung")
				&& process.contains("Anfrage|Katalog"));
	}

	/**
	 * The explorer's model of a process: none while feature C is off (unlicensed); behind that gate
	 * the project's folder, suffix and template give the file that saving the process updates.
	 */
	@Test
	public void processModelFollowsTheProjectSettings() throws Exception
	{
		File dir = ExportProject.create(tmp.newFolder("proj"));
		Files.write(new File(dir, "cfg/template.eyt").toPath(), "<graph version=\"1\"/>".getBytes("UTF-8"));
		Files.write(new File(dir, "cfg/project.properties").toPath(),
				"TURTLEMODELL.DIR=TM\nTURTLEMODELL.SUFFIX=-tm\nTURTLEMODELL.TEMPLATE=template.eyt\n".getBytes("UTF-8"));
		// Reloads the project properties after writing them, so the TM settings take effect.
		SelroTiaProps.Instance().initProjectProps();
		String path = dir + "/PROZESSE/Bestellung.eyt";
		assertNull(TurtleModelExporter.createModel(path, 200));
		ModelType mt = ModelTypeRegistry.get(200);
		// The registered type 200 supplies the template, suffix and root folder; the first file
		// written must be the path that getModelFilePath gives for the process.
		ExportResult result = new TurtleModelExporter().collectFiles(path, 200, true, mt.templatePath, mt.suffix,
				mt.rootDir, null);
		assertEquals(TurtleModelExporter.getModelFilePath(path), result.files.get(0).getPath());
	}
}
