package ts.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.DefaultEditorKit;

import org.junit.Test;

public class ComponentUtilTest
{
	/**
	 * Copy in one field's context menu and paste in another's go through the system clipboard;
	 * Undo in the menu takes the paste back.
	 */
	@Test
	public void copyThenPasteThroughContextMenu() throws Exception
	{
		JTextField source = ComponentUtil.createTextField(true, 20);
		JTextField target = ComponentUtil.createTextField(true, 20, null);
		source.setText("Prozess A");
		source.select(0, 7);

		run(source, DefaultEditorKit.CopyAction.class);
		assertEquals("Prozess", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		run(target, DefaultEditorKit.PasteAction.class);
		assertEquals("Prozess", target.getText());

		JPopupMenu menu = target.getComponentPopupMenu();
		menu.setInvoker(target);
		((JMenuItem) menu.getComponent(0)).doClick();
		assertEquals("", target.getText());
	}

	/** Runs a menu entry the way the menu does for the field that has the focus. */
	private static void run(JTextField field, Class<?> actionType)
	{
		for (Component c : field.getComponentPopupMenu().getComponents())
		{
			Action action = (c instanceof JMenuItem) ? ((JMenuItem) c).getAction() : null;
			if (actionType.isInstance(action))
			{
				action.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, null));
				return;
			}
		}
		fail("no " + actionType.getSimpleName() + " in the context menu");
	}

	/** A picture the program does not ship is a blank icon of the size its name asks for. */
	@Test
	public void missingImageGivesPlaceholderOfAskedSize()
	{
		assertEquals(10, ImageMgr.Instance().getImageIcon("/ts/gui/images/scroll_right_10x12.gif").getIconWidth());
		assertEquals(12, ImageMgr.Instance().getImageIcon("/ts/gui/images/scroll_right_10x12.gif").getIconHeight());
		assertEquals(16, ImageMgr.Instance().getImageIcon("/ts/gui/images/Copy.gif").getIconWidth());
		assertNull(ImageMgr.Instance().getImageIcon(null));
	}
}
