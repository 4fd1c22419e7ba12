/*
 * readCsvRow reads a single line: single or double quotes enclose fields that contain commas or
 * the other quote, spaces around a quoted field are dropped while inner spaces stay, and reading
 * stops at the newline. A quote that is never closed throws a JSONException.
 */
package org.json;

import static org.junit.Assert.*;

import org.junit.Test;

public class CsvTest {
	@Test
	public void rowWithQuotedFields() {
		JSONArray row = CDL.readCsvRow(new JSONTokener(" 'a, b' ,\"x'y\",c d\nnext"));
		assertEquals("[\"a, b\",\"x'y\",\"c d\"]", row.toString());
	}

	@Test
	public void missingCloseQuoteIsAnError() {
		try {
			CDL.readCsvRow(new JSONTokener("a,\"b"));
			fail();
		} catch(JSONException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Missing close quote"));
		}
	}
}
