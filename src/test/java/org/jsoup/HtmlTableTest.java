/*
 * toHtml builds an HTML table with left-aligned header cells and one row per array; a String[]
 * cell becomes its lines joined by <br>, and '<' is escaped.
 */
package org.jsoup;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class HtmlTableTest {
	@Test
	public void tooltipTableFromHeadersAndRows() {
		String html = HtmlTable.toHtml(Arrays.asList("Wert", "Option"), Collections.singletonList(new Object[] { "Ja", new String[] { "a<b", "c" } }),
				false, null, null, null, null, false, null);
		assertEquals("<html><table><tr><th align=left>Wert</th><th align=left>Option</th></tr>"
				+ "<tr><td>Ja</td><td>a&lt;b<br>c</td></tr></table></html>", html);
	}
}
