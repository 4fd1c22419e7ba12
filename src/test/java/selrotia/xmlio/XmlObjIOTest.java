/*
 * Round-trips both file kinds through exportXMLObj and importObj: a process chain with its element
 * list and target property, and a text with its properties and RTF body. importObj returns null
 * for a file that is not XML or that holds the other kind. exportXMLObj returns false when the
 * target cannot be written.
 */
package selrotia.xmlio;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlObjIOTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void chainIsWrittenAndReadBackEqual() throws Exception
	{
		String path = tmp.newFile("k.eyt").getPath();
		ProzessKetteIO chain = new ProzessKetteIO();
		chain.getProps().setProperty("GRAPH.ZIEL", "Z1|Z2");
		chain.setElementList(Arrays.asList("PROZESSE/a", "TEXTE/t", "BILDER/b"));
		assertTrue(chain.exportXMLObj(path, 1));
		ProzessKetteIO read = new ProzessKetteIO().importObj(path, false, 0);
		assertEquals(chain.getElementList(), read.getElementList());
		// The two bar-separated values in GRAPH.ZIEL give a target count of 2.
		assertEquals(2, read.getZielCount());
		// a copy each time: changing one leaves the next read as the file
		read.getElementList().clear();
		assertEquals(3, new ProzessKetteIO().importObj(path, false, 0).getElementList().size());
	}

	@Test
	public void textIsWrittenAndReadBackEqual() throws Exception
	{
		String path = tmp.newFile("t.eyt").getPath();
		TextIO text = new TextIO();
		Properties props = new Properties();
		props.setProperty("GRAPH.PROZESSOWNER", "Anna <QM>");
		props.setProperty("RTFEDEF", "");
		text.setProps(props);
		// Braces, backslashes, an ampersand, CR LF and leading spaces here, and angle brackets in
		// the owner, must all survive writing and reading as XML.
		text.setText("{\\rtf1\\ansi {\\b fett} & mehr\\par\r\n  zwei}");
		assertTrue(text.exportXMLObj(path, 1));
		TextIO read = new TextIO().importObj(path, true, 1);
		assertEquals(props, read.getProps());
		assertEquals(text.getText(null), read.getText(null));
	}

	@Test
	public void fileThatIsNoXmlOrOfAnotherKindFails() throws Exception
	{
		File file = tmp.newFile("x.eyt");
		Files.write(file.toPath(), "{\\rtf1 kein xml}".getBytes("UTF-8"));
		assertNull(new TextIO().importObj(file.getPath(), false, 0));
		// Overwrites the RTF file with a text export; importing it as a chain still fails because
		// it is the other kind.
		assertTrue(new TextIO().exportXMLObj(file.getPath(), 0));
		assertNull(new ProzessKetteIO().importObj(file.getPath(), false, 0));
		// A path below a regular file cannot be created, so the export reports false.
		assertFalse(new TextIO().exportXMLObj(new File(file, "sub.eyt").getPath(), 0));
	}
}
