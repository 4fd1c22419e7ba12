/*
 * Single-column panel of four icon buttons with spacers between them. Each button sends its action
 * command (ADD, ADDALL, REMOVE or REMOVEALL) to the table owner, which listens to all four. Each
 * button also gets a tooltip looked up from Messages by key and a key binding through
 * KeyBindingUtil.
 */
package ts.tables.table0;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import ts.gui.ImageMgr;
import ts.gui.KeyBindingUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.Messages;

class TransferButtonPanel extends JPanel {
	final TableOwner f_tableOwner;

	TransferButtonPanel(TableOwner tableOwner) {
		super(null);
		f_tableOwner = tableOwner;
		TableLayout layout = new TableLayout();
		// One column and six rows, one for each component added below: a 20-pixel spacer, the two
		// add buttons, a 10-pixel spacer and the two remove buttons. Adding another component
		// needs one more row entry.
		double c[] = { -2.0 };
		double r[] = { -2.0, -2.0, -2.0, -2.0, -2.0, -2.0 };
		layout.setHGap(4);
		layout.setVGap(9);
		layout.setColumnsAndRows(c, r);
		setLayout(layout);

		// row counts up as each component takes the next grid row, so the order of the calls sets
		// the order on screen.
		int row = 0;
		Component comp;
		comp = Box.createRigidArea(new Dimension(1, 20));
		TableLayout.addComponent(this, 0, row++, null, comp);

		ImageIcon imgIcon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/scroll_right_10x10.gif");
		JButton button = new JButton();
		String tooltip = Messages.getInstance().Get("&Hinzufuegen");
		button.setToolTipText(tooltip);
		button.setIcon(imgIcon);
		// All four buttons share the owner as their listener, so the action command set next is
		// what tells them apart in the events it receives.
		button.addActionListener(tableOwner);
		button.setActionCommand("ADD");
		TableLayout.addComponent(this, 0, row++, null, button);
		// Passes the key names Alt and Right through KeyBindingUtil for this button. The add-all
		// button passes Ctrl+Alt, and the remove pair passes Left in the same way.
		KeyBindingUtil.bindKey(button, "Alt", "Right", null, "FocusedWindow", null);

		imgIcon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/scroll2_right_10x10.gif");
		button = new JButton();
		tooltip = Messages.getInstance().Get("&Alle_hinzufuegen");
		button.setToolTipText(tooltip);
		button.setIcon(imgIcon);
		button.addActionListener(tableOwner);
		button.setActionCommand("ADDALL");
		TableLayout.addComponent(this, 0, row++, null, button);
		KeyBindingUtil.bindKey(button, "Ctrl+Alt", "Right", null, "FocusedWindow", null);

		comp = Box.createRigidArea(new Dimension(1, 10));
		TableLayout.addComponent(this, 0, row++, null, comp);

		imgIcon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/scroll_left_10x10.gif");
		button = new JButton();
		tooltip = Messages.getInstance().Get("&Entfernen");
		button.setToolTipText(tooltip);
		button.setIcon(imgIcon);
		button.addActionListener(tableOwner);
		button.setActionCommand("REMOVE");
		TableLayout.addComponent(this, 0, row++, null, button);
		KeyBindingUtil.bindKey(button, "Alt", "Left", null, "FocusedWindow", null);

		imgIcon = ImageMgr.Instance().getImageIcon("/lorravan/gui/common/images/16x16/scroll2_left_10x10.gif");
		button = new JButton();
		tooltip = Messages.getInstance().Get("&Alle_entfernen");
		button.setToolTipText(tooltip);
		button.setIcon(imgIcon);
		button.addActionListener(tableOwner);
		button.setActionCommand("REMOVEALL");
		TableLayout.addComponent(this, 0, row++, null, button);
		KeyBindingUtil.bindKey(button, "Ctrl+Alt", "Left", null, "FocusedWindow", null);
	}

}
