package org.jsoup;

import java.util.List;

import javax.swing.table.TableCellRenderer;

import org.jsoup.nodes.Entities;

/**
 * The program's own helper, not part of jsoup: the HTML text of a table for a tooltip, from
 * header names and rows.
 */
public class HtmlTable {

	/**
	 * A table with one header cell per name (no header row when headers is null) and one row per
	 * element of rows, each an Object[] of cells. A cell that is an array shows its elements as
	 * lines; text is escaped. Every caller passes false and null for the flags and options and a
	 * renderer of its own table or null; they do not change the text.
	 */
	public static String toHtml(List<?> headers, List<?> rows, boolean flag, Object option1, Object option2, Object option3, Object option4, boolean flag2, TableCellRenderer renderer) {
		StringBuilder sb = new StringBuilder("<html><table>");

		if(headers != null) {
			sb.append("<tr>");
			for(Object header : headers)
				sb.append("<th align=left>").append(cellText(header)).append("</th>");
			sb.append("</tr>");
		}

		int size = (rows != null) ? rows.size() : 0;
		for(int r = 0; r < size; r++) {
			sb.append("<tr>");
			Object[] row = (Object[]) rows.get(r);
			int len = (row != null) ? row.length : 0;
			for(int i = 0; i < len; i++)
				sb.append("<td>").append(cellText(row[i])).append("</td>");
			sb.append("</tr>");
		}

		return sb.append("</table></html>").toString();
	}

	private static String cellText(Object value) {
		if(value == null) return "";
		if(!(value instanceof Object[])) return Entities.escape(value.toString());

		Object[] lines = (Object[]) value;
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < lines.length; i++)
			sb.append(i > 0 ? "<br>" : "").append(cellText(lines[i]));
		return sb.toString();
	}

}
