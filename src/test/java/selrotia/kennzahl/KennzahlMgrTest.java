/*
 * Tests the key-figure manager singleton, the goal edit pane and the tooltip helper against a
 * temporary project that has a GRAPH.ZIEL.ini and a CSV of actual values. The order of setup
 * matters: the -src argument and the project folder are set, and the project props are
 * initialised, before projectChanged, so that the reload reads them. Rewriting the CSV and calling
 * projectChanged again gives the trend. The -src argument is cleared at the end because MainArgs
 * is a shared singleton.
 */
package selrotia.kennzahl;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.util.MainArgs;
import core.util.TsProperties;

import selrotia.SelroTiaProps;
import selrotia.diag.node.Basic_Node;

public class KennzahlMgrTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void write(File f, String... lines) throws Exception
	{
		Files.write(f.toPath(), Arrays.asList(lines));
	}

	@Test
	public void goalsAndImportedValuesReachEditorAndTooltip() throws Exception
	{
		File dir = tmp.newFolder("p");
		new File(dir, "cfg").mkdirs();
		// Row Z2 has no long text and the non-numeric target x; it yields no goal, so getZiel
		// returns null. Z1's label joins its id and short text as "Z1 - Kurz".
		write(new File(dir, "cfg/GRAPH.ZIEL.ini"), "ZIEL.ID\tZIEL.KTXT\tZIEL.TXT\tKEZA.ID\tKEZA.KTXT\tKEZA.TXT\tKEZA.SOLL",
			"Z1\tKurz\tLang\tK1\tQuote\tFehlerquote\t12.5", "Z2\tohne Soll\t\tK2\t\t\tx");
		// The CSV columns are split at ';' and the value is taken from index 1, so the line K1;10
		// gives 10.0 as the current actual value of K1.
		write(new File(dir, "cfg/project.properties"), "keza.update.csv.colsep=;", "keza.update.csv.value.idx=1");
		File ist = new File(dir, "ist.csv");
		write(ist, "K1;10");
		MainArgs.Instance().setParameterForArg("-src", ist.getPath());
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		SelroTiaProps.Instance().initProjectProps();
		KennzahlMgr mgr = KennzahlMgr.getInstance();
		mgr.projectChanged();

		assertEquals("Z1 - Kurz", mgr.getZiel("Z1").getLabel());
		assertNull(mgr.getZiel("Z2"));
		assertEquals(12.5, mgr.getKennzahl("K1").getValue(), 0);
		assertEquals(10.0, mgr.getKennzahl("K1").getCurIst(), 0);
		// The actual value falls from 10 to 8 between the two loads, and the key figure reports
		// Trend.DOWN.
		write(ist, "K1;8");
		mgr.projectChanged();
		assertEquals(Trend.DOWN, mgr.getKennzahl("K1").getTrend());

		ZielEditPane edit = new ZielEditPane();
		edit.buildPanel();
		// The pane is filled from the cell text ZID=Z1 and shows the short text of K1, Z1's key
		// figure. serialize writes both keys back, with ZDISPID left empty.
		edit.setProperties("ZID=Z1");
		assertEquals("Quote", edit.kezaKurzField.getText());
		assertEquals("ZID=Z1;ZDISPID=", edit.serialize());

		Basic_Node node = new Basic_Node();
		// NODE.ZIEL holds entries separated by '|'; the unknown entry anderes does not keep Z1's
		// text, target value and trend icon out of the HTML tooltip.
		node.getNodeProps().setProperty("NODE.ZIEL", "anderes|" + edit.serialize());
		String tip = Keza_Util.getKezaTooltip(node);
		assertTrue(tip, tip.startsWith("<html>") && tip.contains("Z1 Kurz") && tip.contains("12.5") && tip.contains("keza_trend_DOWN.png\">"));
		MainArgs.Instance().setParameterForArg("-src", null);
	}

	@Test
	public void escapedIdSurvivesTheCellText()
	{
		// The id holds each separator the cell syntax uses (; = | % \). After escaping, it passes
		// through TsProperties.parse and unescape unchanged. Text without an escape sequence, such
		// as 50%, unescapes to itself.
		String id = "a;b=c|d%e\\f";
		String cell = "ZID=" + Keza_Util.escape(id) + ";ZDISPID=x";
		assertEquals(id, Keza_Util.unescape(TsProperties.parse(cell).getProperty("ZID", null)));
		assertEquals("50%", Keza_Util.unescape("50%"));
		assertNull(Keza_Util.escape(null));
	}
}
