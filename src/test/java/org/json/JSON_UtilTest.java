/*
 * Builds settings JSON from ordered and sorted objects, writes it and reads it back leniently into
 * TreeMap-backed objects, checking key order, escaped strings and the file's layout. A second test
 * compares the key order of sorted and ordered objects, and a third expects null for invalid text.
 */
package org.json;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JSON_UtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void settingsFileRoundTripKeepsNestedValuesAndSortsKeys() throws Exception {
		JSONObject settings = JSON_Util.createOrderedObject();
		settings.put("server", JSON_Util.createOrderedObject().put("BaseURL", "http://localhost:8080"));
		// With true, optOrCreateObject creates a missing child, so "local" and "Demo" inside it
		// are made on the fly.
		JSONObject project = JSON_Util.optOrCreateObject(JSON_Util.optOrCreateObject(settings, "local", true, MapType.TreeMap), "Demo", true, MapType.TreeMap);
		// A value with a quote, a backslash and a newline checks escaping on write and unescaping
		// on read.
		project.put("SubDir", "say \"hi\"\\\n");
		project.put("CleanUpDstDir", true);
		settings.put("browser", JSON_Util.createSortedObject().put("Idx", 3));
		File f = tmp.newFile("webexport_settings.json");
		assertTrue(JSON_Util.writeObject(f, settings, 2, 1));

		// Reading into TreeMaps returns the names sorted: browser, local, server.
		JSONObject read = JSON_Util.readObjectLenient(f, true, MapType.TreeMap);
		assertArrayEquals(new String[] { "browser", "local", "server" }, JSONObject.getNames(read));
		JSONObject demo = read.optJSONObject("local").optJSONObject("Demo");
		assertEquals("say \"hi\"\\\n", demo.optString("SubDir", null));
		assertTrue(demo.optBoolean("CleanUpDstDir", false));
		assertEquals(3, read.optJSONObject("browser").optInt("Idx", 0));
		// The file keeps the ordered root's insertion order, so "server" comes first; the expected
		// prefix shows a three-space indent and a one-key nested object kept on one line.
		assertTrue(new String(Files.readAllBytes(f.toPath())).startsWith("{\n   \"server\": {\"BaseURL\": \"http"));
	}

	@Test
	public void sortedAndOrderedObjectsKeepTheirKeyOrder() {
		JSONObject sorted = JSON_Util.createSortedObject();
		JSONObject ordered = JSON_Util.createOrderedObject();
		for(String key : new String[] { "b", "c", "a" }) {
			sorted.put(key, 1);
			ordered.put(key, 1);
		}
		assertEquals("{\"a\":1,\"b\":1,\"c\":1}", sorted.toString());
		// The ordered object keeps insertion order b, c, a, while the sorted one sorts its keys.
		assertEquals("{\"b\":1,\"c\":1,\"a\":1}", ordered.toString());
	}

	@Test
	public void invalidTextGivesNull() {
		// The array is never closed, so parsing fails and null comes back instead of an exception.
		assertNull(JSON_Util.createJSONObject("{\"a\": [1, 2}"));
	}
}
