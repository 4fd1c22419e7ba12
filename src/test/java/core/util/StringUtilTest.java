package core.util;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StringUtilTest
{
	/** Main.showVersion -version3 cuts the jar name before ".jar": ignore case, last, trim. */
	@Test
	public void substringBeforeCutsJarNameForVersion3()
	{
		assertEquals("selrotia", StringUtil.substringBefore("selrotia.jar", ".jar", true, true, true, "x"));
		assertEquals("app.jar", StringUtil.substringBefore("app.jar.JAR", ".jar", true, true, true, "x"));
		assertEquals("selrotia", StringUtil.substringBefore("selrotia", ".jar", true, true, true, "selrotia"));
	}

	/** SelroTia_Version.getVersion3 and SystemInfo rely on the first occurrence and the trim flag. */
	@Test
	public void substringFlagsFirstOccurrenceTrimAndCase()
	{
		String v = "2.1.04 [27] Build38 (EDITOR)";
		assertEquals("2.1.04", StringUtil.substringBefore(v, "[", true, false, true, ""));
		String after = StringUtil.substringAfter(v, "]", true, false, true, "");
		assertEquals("Build38", StringUtil.substringBefore(after, "(", true, false, true, ""));
		assertEquals("Host: a", StringUtil.substringAfter("Name:  Host: a", ":", true, false, true, ""));
		assertEquals("d", StringUtil.substringAfter("abc", "B", false, false, false, "d"));
		assertEquals("c", StringUtil.substringAfter("abc", "B", true, false, false, "d"));
	}

	/** ArchiveManager replaces RTF-escaped macros; unknown names stay, null values give the default. */
	@Test
	public void replaceMacrosAndVars()
	{
		Map<String, String> map = new HashMap<String, String>();
		map.put("USER.NAME", "tim");
		map.put("DATE", null);
		assertEquals("von tim, $\\{X\\}", StringUtil.replaceMacros("von $\\{USER.NAME\\}, $\\{X\\}", map, "", "", "$\\{", "\\}"));
		assertEquals("tim-?-${X}", StringUtil.replaceVars("${USER.NAME}-${DATE}-${X}", map, "?"));
	}

	/** split keeps empty parts; report results are read back as a key/value map. */
	@Test
	public void splitAndMapString()
	{
		assertArrayEquals(new String[] {"a", "", "b", ""}, StringUtil.split("a||b|", "|"));
		assertEquals(0, StringUtil.split(null, "|").length);
		Map<String, String> m = StringUtil.convertMapStringToMap("SUCCESS=T;OUTPATH=/tmp/a=b.pdf");
		assertTrue(MapUtil.evalTo_boolean(m, "SUCCESS", false));
		assertEquals("/tmp/a=b.pdf", m.get("OUTPATH"));
	}
}
