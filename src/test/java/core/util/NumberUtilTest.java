package core.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class NumberUtilTest
{
	/** Bad or overflowing input gives the default and a false flag. */
	@Test
	public void badInputGivesDefault()
	{
		boolean[] ok = new boolean[1];
		assertEquals(-1, NumberUtil.parseIntChecked("21474836480000", -1, ok, true));
		assertFalse(ok[0]);
		assertEquals(42, NumberUtil.parseIntChecked(" 42 ", -1, ok, true));
		assertTrue(ok[0]);
		assertEquals(-1, NumberUtil.convertTo_int("4x", -1));
		assertNull(NumberUtil.convertTo_Integer(null, null));
		assertEquals(2.5, NumberUtil.scanDouble("2,5", null), 0.0);
		assertNull(NumberUtil.scanDouble("abc", null));
	}

	/** PdfImageUtil reads "50%" with the pattern "0'%'"; left-over text does not parse. */
	@Test
	public void numberParserWholeText()
	{
		assertEquals(50, NumberParser.parse("0'%'", "50%", null, null).intValue());
		assertNull(NumberParser.parse("0", "5x", null, null));
		assertEquals("", NumberParser.format("0.0", "x", ""));
	}

	/** ExportPane reads its cover-sheet combo text back as a flag. */
	@Test
	public void booleanDisplayTextReadsBack()
	{
		assertTrue(BooleanUtil.booleanValue(BooleanUtil.toDisplayString(true), false));
		assertFalse(BooleanUtil.booleanValue(BooleanUtil.toDisplayString(false), true));
		assertTrue(BooleanUtil.booleanValue("t", false));
		assertNull(BooleanUtil.toBoolean("maybe", null));
	}
}
