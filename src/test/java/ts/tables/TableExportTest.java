/*
 * Exports a three-column table as tab-separated text with a header line, both to the clipboard and
 * to a file. Properties can limit the export to selected rows and drop the header.
 */
package ts.tables;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.util.ClipboardUtil;
import core.util.TsProperties;

public class TableExportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final JTable table = new JTable(new DefaultTableModel(new Object[][] { { "a", null, "c" }, { "x", "y\tz", "w" } }, new Object[] { "A", "B", "C" }));

	@Test
	public void rowsGoAsTabSeparatedTextToClipboardAndFile() throws Exception {
		// The null cell becomes empty, and the tab inside "y\tz" becomes a space so it cannot
		// split the column.
		String text = "A\tB\tC\na\t\tc\nx\ty z\tw\n";
		TableExporter export = new TableExporter();
		assertTrue(export.copyToClipboard(table));
		assertEquals(text, ClipboardUtil.Instance().getText(null));
		// The "out" folder does not exist yet, so the export must create it for the read below to
		// work.
		File f = new File(tmp.getRoot(), "out/table.txt");
		assertTrue(export.exportToFile(table, f));
		assertEquals(text, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void selectedRowsOnlyAndNoHeader() {
		TableExport export = new TableExport();
		export.setProperties(TsProperties.of("exportSelectedRowsOnly", "T", "csvExportWithHeader", "F"));
		table.setRowSelectionInterval(1, 1);
		assertEquals("x\ty z\tw\n", export.getExportText(table));
	}
}
