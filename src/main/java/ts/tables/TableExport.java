package ts.tables;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTable;

import core.util.ClipboardUtil;
import core.util.IOUtil;
import core.util.TsProperties;
import ts.tables.table0.CellFormatter;

/**
 * Exports the rows of a table as tab-separated text, one row a line with the header line first,
 * each cell as its renderer shows it (tabs and line breaks in a cell become spaces), to the
 * clipboard or to a file. Properties: exportSelectedRowsOnly (default false), csvExportWithHeader
 * (default true).
 */
public class TableExport {
	private TsProperties properties = new TsProperties();

	public void setProperties(TsProperties properties) {
		this.properties = properties != null ? properties : new TsProperties();
	}

	public String getExportText(JTable table) {
		int cols = table.getColumnCount();
		List<String> cells = new ArrayList<String>();
		if (properties.getProperty("csvExportWithHeader", true)) {
			for (int col = 0; col < cols; col++) {
				cells.add(clean(table.getColumnName(col)));
			}
		}
		boolean selectedOnly = properties.getProperty("exportSelectedRowsOnly", false);
		for (int row = 0; row < table.getRowCount(); row++) {
			if (!selectedOnly || table.isRowSelected(row)) {
				for (int col = 0; col < cols; col++) {
					cells.add(clean(CellFormatter.getCellText(table, row, col)));
				}
			}
		}
		return ClipboardUtil.Instance().toText(cells, cols);
	}

	private static String clean(String text) {
		return text != null ? text.replaceAll("[\t\r\n]", " ") : "";
	}

	public boolean copyToClipboard(JTable table) {
		return ClipboardUtil.Instance().setText(getExportText(table));
	}

	/**
	 * Asks for the file and writes the text to it (UTF-8); false when cancelled or not written.
	 */
	public boolean export(JTable table) {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(table) != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		return exportToFile(table, chooser.getSelectedFile());
	}

	public boolean exportToFile(JTable table, File file) {
		return IOUtil.Instance().writeTextFile(getExportText(table), file.getPath(), "UTF-8", 0);
	}
}
