/*
 * Checks TsProperties: typed getters follow the type of their default and give that default for
 * missing or unparsable values. It also covers prefix subsets and removal, a round trip through
 * the semicolon-separated property string, and saving and reloading a file.
 */
package core.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class TsPropertiesTest
{
	@Test
	public void typedReadsFollowTheDefaultsType()
	{
		// The constructor parses key=value pairs separated by ';'.
		TsProperties p = new TsProperties("SIZE=3;BAD=x;INV=T;CASE=false;BEZ=Name");
		assertEquals(3, p.getProperty("SIZE", 1));
		// "x" is no number, so the default 1 comes back.
		assertEquals(1, p.getProperty("BAD", 1));
		assertEquals(7, p.getProperty("MISSING", 7));
		// "T" reads as true.
		assertTrue(p.getProperty("INV", false));
		assertFalse(p.getProperty("CASE", true));
		assertTrue(p.getProperty("MISSING", true));
		// "Name" is no boolean, so getBoolean gives the null default, while the String overload
		// returns the raw text.
		assertNull(p.getBoolean("BEZ", (Boolean) null));
		assertEquals("Name", p.getProperty("BEZ", "?"));
		assertNull(p.getProperty("MISSING", (String) null));
	}

	@Test
	public void prefixSubsetsCutOrKeepThePrefix()
	{
		TsProperties p = TsProperties.of("Ftp.name", "srv", "configure_A", "1", "WS.port", "80");
		// With these flags the prefix is cut off, so the key becomes "name"; the subset call
		// below, with its first flag true, keeps the full key "configure_A".
		TsProperties ftp = p.getSubset("Ftp.", false, false);
		assertEquals(1, ftp.size());
		assertEquals("srv", ftp.getProperty("name", null));
		assertEquals("1", p.subset("configure_", true, false).getProperty("configure_A", null));
		// Only the "Ftp." entry goes; configure_A and WS.port stay.
		p.removeByPrefix("Ftp.", false, false, true);
		assertEquals(2, p.size());
		assertNull(p.getProperty("Ftp.name", null));
	}

	@Test
	public void configStringRoundTripKeepsSeparatorsInValues()
	{
		// The value contains ';', '=' and a backslash on purpose, so toPropertyString must escape
		// them for the string to parse back into the same value.
		TsProperties entry = TsProperties.of("VALUE", "a;b=c\\d", "PAT", "dd.MM.yyyy");
		TsProperties all = new TsProperties();
		all.putInt("SIZE", 1);
		// The entry's keys are stored under the prefix "0." next to SIZE, and extractWithPrefix
		// strips that prefix again.
		all.addAll(TsProperties.withPrefix(entry, "0.", false));
		TsProperties back = new TsProperties(all.toPropertyString());
		assertEquals(1, back.getProperty("SIZE", 0));
		TsProperties e = back.extractWithPrefix("0.", false, false);
		assertEquals("a;b=c\\d", e.getProperty("VALUE", null));
		assertEquals("dd.MM.yyyy", e.getProperty("PAT", null));
	}

	@Test
	public void saveAndLoadRoundTrip() throws Exception
	{
		File f = File.createTempFile("tsprops", ".properties");
		f.deleteOnExit();
		// The values hold a non-ASCII letter, a backslash, a space and '=', all of which must
		// survive save and load2.
		TsProperties p = TsProperties.of("User", "Jürgen", "File", "C:\\a b=c.eyt");
		p.setBoolean("OPEN", true);
		assertTrue(p.save(f.getPath()));
		TsProperties q = TsProperties.load2(f.getPath());
		assertEquals(3, q.size());
		assertEquals("Jürgen", q.getProperty("User", null));
		assertEquals("C:\\a b=c.eyt", q.getProperty("File", null));
		assertTrue(q.getProperty("OPEN", false));
		// Loading a missing file gives empty properties, not null.
		assertEquals(0, TsProperties.load2(f.getPath() + ".missing").size());
	}
}
