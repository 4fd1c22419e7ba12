/*
 * Checks that choosing bold, size 18 and red in the font panel turns into properties, and that
 * applying them to an RTF text keeps its plain text. It also checks that an editor pane reads back
 * those attributes, and that input which is not RTF gives null.
 */
package selrotia.diag;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Properties;

import org.junit.Test;

import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.rtf.rtfeditor.RtfEditorMsg;
import selrotia.rtf.rtfeditor.RtfEditorPane;

public class FontPanelTest
{
	@Test
	public void applyWritesBoldSizeAndColourIntoTheRtf()
	{
		FontPanel panel = new FontPanel();
		panel.buildLayout(false);
		// the table editor reads the style flags back under RtfEditorMsg's labels
		String bold = RtfEditorMsg.Instance().Get("&Bold");
		panel.styleBoxes.get(bold).setSelected(true);
		panel.fontSizeCombo.setSelectedItem("18");
		panel.colorCombo.setSelectedItem(Color.red);
		Properties props = panel.collectProperties();
		assertEquals("T", props.getProperty("FONT.STYLE:" + bold));

		String rtf = panel.applyToText("{\\rtf1\\ansi\\fs24 Check {\\i order}\\par}", props);
		assertEquals("Check order", RTF_Util.toPlainText(rtf));
		RtfEditorPane back = new RtfEditorPane();
		back.loadText(rtf, true, true);
		assertTrue(back.isBold());
		assertEquals(18, back.getFontSize());
		assertEquals(Color.red, back.getFontColor());
		// Text without the RTF header is not converted, so applyToText returns null for it instead
		// of a changed string.
		assertNull(panel.applyToText("plain", props));
	}
}
