/*
 * Checks that createProject makes a project folder under the given parent with every standard
 * subfolder, Symbole, one cfg ini for each property list and a project.properties. It also checks
 * that getProjectPath returns that folder afterwards and that an empty project name makes
 * createProject return false.
 */
package selrotia.projectnew;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;

public class ProjectCreatorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aNewProjectGetsItsFolders()
	{
		ProjectCreator creator = new ProjectCreator();
		assertTrue(creator.createProject(tmp.getRoot().getPath(), "ProjektNeu", null, 0));
		File project = new File(tmp.getRoot(), "ProjektNeu");
		assertEquals(project.getPath(), creator.getProjectPath());
		for (String dir : SelroTiaUtil.projectSubDirs)
			assertTrue(dir, new File(project, dir).isDirectory());
		assertTrue(new File(project, "Symbole").isDirectory());
		// the files the config-file editor lists, and the project's settings
		List<String> lists = Diagram_Graph.get_GRAPH_PROP_INI_NAMES_copy();
		lists.addAll(Basic_Node.get_NODE_PROP_INI_NAMES_copy());
		lists.removeAll(Arrays.asList("GRAPH.VPROZESS", "NODE.VPROZESS"));
		lists.add("GRAPH.PROZESSOWNER");
		for (String name : lists)
			assertTrue(name, new File(project, "cfg/" + name + ".ini").isFile());
		assertTrue(new File(project, "cfg/project.properties").isFile());
		// A fresh creator refuses an empty project name and returns false.
		assertFalse(new ProjectCreator().createProject(tmp.getRoot().getPath(), "", null, 0));
	}
}
