/*
 * Lets the user pick one element of a process chain from a modal list. init must run first, since
 * it builds the model, list and header that setData and showDialog use. setData reads the chain
 * file through ProzessKetteIO and fills the list. showDialog shows the list in an OK/Cancel pane,
 * where a double-click on an entry also confirms. getResult then reports the selected entry's PATH
 * and TYPE.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import core.util.MapUtil;

import selrotia.ImageUrls;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.xmlio.ProzessKetteIO;

/**
 * Chooses an element of a process chain: the chain file (INI.PATH) lists its elements, each a
 * path below the project ("PROZESSE/a"); the folder gives its type (P, T or B). The result holds
 * the element's PATH and TYPE.
 */
class EleDialog {

	private DefaultListModel<String> model;
	private JList<String> list;
	private JLabel header;
	private Component parent;
	/**
	 * Starts true so that a dialog never shown, or never confirmed, counts as cancelled.
	 */
	private boolean cancelled = true;

	void init() {
		model = new DefaultListModel<String>();
		list = new JList<String>(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
				super.getListCellRendererComponent(l, value, index, selected, focus);
				// The renderer works out each entry's type from its path every time the entry is
				// painted, and picks the icon from that type.
				setIcon(typeIcon(getType(String.valueOf(value))));
				return this;
			}
		});
		header = new JLabel();
	}

	void setParentComponent(Component parent) {
		this.parent = parent;
	}

	/**
	 * INI.PATH: the chain file; HEADER.TEXT: the chain's name, shown above the list.
	 */
	void setData(Map props) {
		header.setText(MapUtil.evalTo_String(props, "HEADER.TEXT", ""));
		model.clear();
		// When the chain cannot be imported and the result is null, the list stays empty instead
		// of failing.
		ProzessKetteIO chain = new ProzessKetteIO().importObj(MapUtil.evalTo_String(props, "INI.PATH", ""), false, 0);
		List<String> elements = chain != null ? chain.getElementList() : null;
		for (int i = 0; elements != null && i < elements.size(); i++) {
			model.addElement(elements.get(i));
		}
	}

	void showDialog() {
		JPanel panel = new JPanel(new BorderLayout(0, 6));
		panel.add(header, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(340, 300));
		panel.add(scroll, BorderLayout.CENTER);
		final JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		MouseAdapter doubleClick = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Confirms only when an entry is selected; setting the value closes the modal pane
				// as if OK had been pressed.
				if (e.getClickCount() == 2 && list.getSelectedIndex() > -1) {
					pane.setValue(JOptionPane.OK_OPTION);
				}
			}
		};
		list.addMouseListener(doubleClick);
		JDialog dialog = pane.createDialog(parent, SelroTiaMsg.Instance().Get("&Element"));
		dialog.setResizable(true);
		dialog.setVisible(true);
		dialog.dispose();
		// Removing the listener keeps repeated showDialog calls from stacking double-click
		// handlers on the same list.
		list.removeMouseListener(doubleClick);
		// OK with nothing selected still counts as cancelled, and closing the window leaves a
		// value other than OK_OPTION.
		cancelled = !Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()) || list.getSelectedIndex() < 0;
	}

	boolean isCancelled() {
		return cancelled;
	}

	/**
	 * PATH and TYPE of the chosen element.
	 */
	Map getResult() {
		Map result = new HashMap();
		// Reads the list's current selection, so call it only after a showDialog that was not
		// cancelled.
		String element = list.getSelectedValue();
		result.put("PATH", element);
		result.put("TYPE", getType(element));
		return result;
	}

	/**
	 * P, T or B by the element's folder; "" for another.
	 */
	private static String getType(String element) {
		int type = SelroTiaUtil.detectTypeFromPath(element);
		// Only the detected codes 200, 300 and 400 are turned into a type string; any other code
		// gives "".
		return type == 200 || type == 300 || type == 400 ? SelroTiaUtil.convertTypeToTypeStr(type, "") : "";
	}

	private static javax.swing.Icon typeIcon(String type) {
		// An empty or unknown type gets a null icon, so the entry shows its text only.
		return "P".equals(type) ? ImageUrls.pIcon : ("T".equals(type) ? ImageUrls.textIcon : ("B".equals(type) ? ImageUrls.typeBIcon : null));
	}
}
