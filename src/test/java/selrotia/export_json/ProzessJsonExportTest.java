/*
 * Exports the process file of a sample project to JSON and reads the result from the fixed file
 * xx.json in the working directory. The finally block deletes that file even when an assertion
 * fails, so it never outlives the test.
 */
package selrotia.export_json;

import static org.junit.Assert.*;

import java.io.File;

import org.json.JSONObject;
import org.json.JSON_Util;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.ExportProject;

public class ProzessJsonExportTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The process and its steps in xx.json of the working directory. */
	@Test
	public void processIsWrittenAsJson() throws Exception
	{
		File project = ExportProject.create(tmp.newFolder("proj"));
		File out = new File("xx.json");
		try
		{
			ProzessJsonExport.exportGraphToJson(project + "/PROZESSE/Bestellung.eyt");
			JSONObject json = JSON_Util.readObject(out);
			assertEquals("Herr Meier", json.optJSONObject("PROZESS").optString("GRAPH.PROZESSOWNER[0].TXT", null));
			String text = "";
			// Collects NODE.TEXT of every top-level entry, each followed by a semicolon; entries
			// without a text add an empty field. This lets the step names be matched with their
			// terminator.
			for (String name : JSONObject.getNames(json))
				text += json.optJSONObject(name).optString("NODE.TEXT", "") + ";";
			assertTrue(text, text.contains("Bestellen;") && text.contains("Pruefen;"));
		}
		finally
		{
			out.delete();
		}
	}
}
