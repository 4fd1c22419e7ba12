package ts.gui;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Gives the text editor of a combo box the popup menu of the program's text fields (cut, copy,
 * paste, undo, redo).
 */
public class ComboBoxSupport
{
	/**
	 * @param popupOwner
	 *            also opens the menu on a right click, usually the box itself
	 */
	public static void install(JComboBox box, JComponent popupOwner)
	{
		if (box == null || box.getEditor() == null)
		{
			return;
		}
		Component editor = box.getEditor().getEditorComponent();
		if (editor instanceof JTextComponent)
		{
			JTextComponent text = (JTextComponent) editor;
			ComponentUtil.installPopupMenu(text);
			if (popupOwner != null && popupOwner != text)
			{
				popupOwner.setComponentPopupMenu(text.getComponentPopupMenu());
			}
		}
	}
}
