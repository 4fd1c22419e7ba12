/*
 * Tests ProzessModell_Util, which follows the NODE.PKOPEN references of process model nodes to
 * processes, chains and sub-models, and reads the reference type, links and display text from node
 * properties. The main test builds a project with a chain and two models that refer to each other.
 * It checks which process paths each listing method returns. It then writes a copy of a model
 * whose process link points at an exported file.
 */
package selrotia.util;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.util.PathStatus;

import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.xmlio.ProzessKetteIO;

public class ProzessModell_UtilTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A process model whose nodes hold the given NODE.PKOPEN values. */
	private static String model(File dir, String name, String... pkOpen)
	{
		Graph g = new Diagram_Graph();
		for (String s : pkOpen)
		{
			Basic_Node n = new Basic_Node();
			n.getNodeProps().setProperty("NODE.PKOPEN", s);
			// Places each node 100 pixels to the right of the one before it.
			n.reshape(g.getNodes().size() * 100, 10, 60, 40);
			g.getNodes().add(n);
		}
		String path = new File(dir, "PROZESSMODELLE/" + name + ".eyt").getPath();
		assertTrue(GraphExportUtil.Instance().exportGraph(g, path, 0));
		return path;
	}

	private static List<String> paths(List<RefPath> refs)
	{
		List<String> list = new ArrayList<>();
		for (RefPath r : refs)
			list.add(r.path.substring(r.path.lastIndexOf("/PROZESSE/") + 10));
		return list;
	}

	@Test
	public void modelListsItsProcessesThroughChainsAndSubModels() throws Exception
	{
		File dir = tmp.newFolder("p");
		for (String d : new String[] {"PROZESSE", "PROZESSKETTEN", "PROZESSMODELLE"})
			new File(dir, d).mkdirs();
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		ProzessKetteIO chain = new ProzessKetteIO();
		chain.setElementList(Arrays.asList("PROZESSE/k1", "TEXTE/t", "PROZESSE/k2"));
		assertTrue(chain.exportXMLObj(new File(dir, "PROZESSKETTEN/k.eyt").getPath(), 0));
		// sub refers back to main; the collection below still ends and lists s once.
		model(dir, "sub", "ACTIVE=P;P=s", "ACTIVE=PM;PM=main");
		// main links process a directly, one enabled element of chain k, the whole chain k, the
		// sub-model, a text and a again.
		String main = model(dir, "main", "ACTIVE=P;P=a", "ACTIVE=PK;PK=k;ELE=PROZESSE/b;ELE_TYPE=P;ELE_ENABLED=true",
			"ACTIVE=PK;PK=k", "ACTIVE=PM;PM=sub", "ACTIVE=T;T=t", "ACTIVE=P;P=a");

		// Following chains and sub-models gives each process once, and the text t is not included.
		assertEquals("[a.eyt, b.eyt, k1.eyt, k2.eyt, s.eyt]",
			paths(ProzessModell_Util.collectProcesses(main, false, true, true, -1, true, true, null)).toString());
		// as the turtle-model export asks: the model's own processes, also twice
		assertEquals("[a.eyt, b.eyt, a.eyt]",
			paths(ProzessModell_Util.listModelRefs(main, false, false, false, -1, false, true, null)).toString());
		// Two PK nodes name chain k, yet only one chain reference is listed.
		assertEquals(1, ProzessModell_Util.listChainRefs(main, false, true, null).size());

		// a copy whose process link leads to the exported file
		ProcessModelEntry entry = new ProcessModelEntry();
		// The entry maps process a to the file exported under PROZESSE/tm.
		entry.ref = RefPath.create("a", new File(dir, "PROZESSE/a.eyt").getPath(), false);
		entry.ref.extra2 = "PROZESSE/";
		entry.file = new File(dir, "PROZESSE/tm/a-tm.eyt");
		// The copy main-tm is written under tm; its first node's process link must become the
		// relative tm/a-tm.
		File copy = ProzessModell_Util.writeModelFile(main, "tm/main-tm.eyt", null, Arrays.asList(entry), "tm/-tm", false);
		Properties first = GraphExportUtil.Instance().importGraph(copy.getPath(), false).getNodes().iterator().next().getNodeProps();
		assertEquals("tm/a-tm", ProzessModell_Util.getProzessLink(first));
		assertEquals(PathStatus.EXISTNOT, ProzessModell_Util.getModelStatus(ProzessModell_Util.getModelRef(first, null), null));
	}

	@Test
	public void referenceAndDisplayTextFollowActiveAndDisptxt()
	{
		Properties p = new Properties();
		p.setProperty("NODE.VPROZESS", "P:x|PK:kette");
		// A VPROZESS value with a PK part gives reference type 100 and the chain link kette.
		assertEquals(100, ProzessModell_Util.getReferenceType(p));
		assertEquals("kette", ProzessModell_Util.getProzessketteLink(p));
		p.setProperty("NODE.PKOPEN", "ACTIVE=PK;PK=k;DISPTXT=2;ELE=PROZESSE/e;ELE_TYPE=T");
		// Without ELE_ENABLED=true the element is not shown and no pk type is found; with it, the
		// element path becomes the display text.
		assertNull(ProzessModell_Util.toDisplayText(p, null));
		assertNull(ProzessModell_Util.getPkType(p.getProperty("NODE.PKOPEN"), true));
		p.setProperty("NODE.PKOPEN", "ACTIVE=PK;PK=k;DISPTXT=2;ELE=PROZESSE/e;ELE_TYPE=T;ELE_ENABLED=true");
		assertEquals("PROZESSE/e", ProzessModell_Util.toDisplayText(p, null));
		p.setProperty("NODE.PKOPEN", "ACTIVE=NONE;P=a");
		// ACTIVE=NONE turns the link off even though P=a is set, and the status is NOT_ACTIVE.
		assertFalse(ProzessModell_Util.hasReferenceLink(p));
		assertEquals(PathStatus.NOT_ACTIVE, ProzessModell_Util.getModelStatus(p.getProperty("NODE.PKOPEN"), null));
	}
}
