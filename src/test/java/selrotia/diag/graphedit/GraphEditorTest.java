/*
 * Checks that the graph editor, opened on a node whose process reference is stored in NODE.PKOPEN,
 * can show that reference as the node text through a radio button. It then checks that applyTo
 * writes the text, the display flag and the input back into a fresh property set, and that it
 * leaves out empty categories.
 */
package selrotia.diag.graphedit;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.Properties;

import javax.swing.JRadioButton;

import org.junit.Test;

import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node_Util;

public class GraphEditorTest {

	/**
	 * Depth-first search of the whole component tree that returns the first radio button whose
	 * label equals text exactly. It returns null when no label matches, so a renamed button makes
	 * the test fail with a NullPointerException at doClick.
	 */
	private static JRadioButton radio(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JRadioButton && text.equals(((JRadioButton)k).getText())) {
				return (JRadioButton)k;
			}
			JRadioButton r = k instanceof Container ? radio((Container)k, text) : null;
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void referenceShownAsNodeTextAndWrittenBack() {
		Basic_Node node = new Basic_Node();
		Properties props = node.getNodeProps();
		props.setProperty("NODE.TEXT", "Alt");
		props.setProperty("NODE.PKOPEN", "ACTIVE=P;P=sub/p2;PDISPTXT=0");
		props.setProperty("NODE.INPUT", "Anfrage");
		GraphEditor editor = new GraphEditor(node, props, true, true);
		radio(editor, "= Prozess").doClick();
		Properties target = new Properties();
		editor.applyTo(target);
		assertEquals("sub/p2", Node_Util.getNodeTextAsPlainText(target, true, "", "").trim());
		assertTrue(target.getProperty("NODE.PKOPEN").contains("PDISPTXT=1"));
		assertEquals("Anfrage", target.getProperty("NODE.INPUT"));
		// categories without entries are not written
		assertFalse(target.containsKey("NODE.OUTPUT"));
	}

}
