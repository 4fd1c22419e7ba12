/*
 * Fills the controller's table from collectRows through its REFRESH action and then checks the
 * rows, keyed by the text of their first cell. Processes have ROW.TYPE P and texts have T.
 * Categories appear as Boolean flags or as owner text, and LOCAL_LINKS is the last column. The
 * test also checks that a category without text is headed by its message key, and that moving a
 * column keeps each view column's class tied to its model column.
 */
package selrotia.prozessanalyse;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selrotia.SearchProject;

public class ProzessAnalyseControllerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tableListsProcessesAndTextsWithTheirCategories() throws Exception
	{
		SearchProject.create(tmp.getRoot());
		ProzessAnalyseController controller = new ProzessAnalyseController(new ProcessAnalyser());
		controller.getComponent();
		Map<String, Object> context = new HashMap<String, Object>();
		// REFOBJ carries the collected rows, and PARA0 names the form they are in, DATAVEC.
		context.put("REFOBJ", controller.collectRows());
		context.put("PARA0", "DATAVEC");
		controller.table.doAction("REFRESH", context);

		Map<String, Map> rows = new HashMap<String, Map>();
		javax.swing.JTable table = controller.table.getTableOwner().getTable();
		for (int r = 0; r < table.getRowCount(); r++)
		{
			// Column 0 holds the ProzessAnalyseRow itself; its text is the name relative to the
			// project, such as sub/b, and its data map holds the values of every column.
			rows.put(table.getValueAt(r, 0).toString(), ((ProzessAnalyseRow)table.getValueAt(r, 0)).data);
		}
		assertEquals(rows.keySet().toString(), 4, rows.size());
		Map a = rows.get("a");
		assertEquals("P", a.get("ROW.TYPE"));
		assertEquals("Anna", a.get("CATEGORY.PROZESSOWNER.TEXT"));
		assertEquals(Boolean.TRUE, a.get("CATEGORY.DOKUMENT"));
		assertEquals(Boolean.FALSE, a.get("CATEGORY.INPUT"));
		assertEquals(Boolean.TRUE, a.get("LOCAL_LINKS"));
		assertEquals(Boolean.FALSE, rows.get("sub/b").get("LOCAL_LINKS"));
		assertEquals("T", rows.get("t").get("ROW.TYPE"));
		// Asked for the last column index, with -1 as the row, the table attributes name it
		// LOCAL_LINKS.
		assertEquals("LOCAL_LINKS", controller.table.getTableAttributes().getColumnName(-1, table.getColumnCount() - 1, null));
		// a category without a text is headed by its message key
		java.util.List<String> headers = new java.util.ArrayList<String>();
		for (int c = 0; c < table.getColumnCount(); c++)
			headers.add(table.getColumnName(c));
		assertTrue(headers.toString(), headers.contains("GRAPH.DOKUMENT.KTXT"));
		// a dragged column keeps its own class
		int last = table.getColumnCount() - 1;
		// After the move, view column 0 shows model column last, so its class must be the model's
		// class for last and not the one for model column 0.
		table.moveColumn(last, 0);
		assertEquals(table.getModel().getColumnClass(last), table.getColumnClass(0));
	}
}
