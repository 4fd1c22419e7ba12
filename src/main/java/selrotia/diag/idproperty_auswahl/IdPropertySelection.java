package selrotia.diag.idproperty_auswahl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import ts.gui.window.BaseDialog;
import ts.gui.window.OwnerInfo;

import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaMsg;

/**
 * Auswahl einer Id aus der Id-Liste einer Kategorie (cfg/ID.ini des Projekts, siehe
 * IdProperty_Mgr): Tabelle der Ids mit ihren Texten; Doppelklick oder OK waehlt die markierte Id.
 */
public class IdPropertySelection {

	/** Name der Id-Liste, z.B. NODE.NORM. */
	private String id;

	/** Name, unter dem sich der Dialog seine Groesse merkt. */
	private String prefix;

	private JComponent parent;
	private String title = "";
	private DefaultTableModel model;
	private JTable table;
	private boolean cancelled = true;
	private String selectedValue;

	public void setId(String id) {
		this.id = id;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Baut die Tabelle.
	 */
	public void init() {
		model = new DefaultTableModel(new Object[] {"Id", SelroTiaMsg.Instance().Get("&Text")}, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	public void setParent(JComponent parent) {
		this.parent = parent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Liest die Ids der Liste neu.
	 */
	public void refresh() {
		model.setRowCount(0);
		IdProperty_Mgr mgr = IdProperty_Mgr.Instance();
		for (String entry : mgr.getIdVectorForName(id)) {
			// The list starts with a blank entry.
			if (entry.length() > 0) model.addRow(new Object[] {entry, mgr.getTextForID(id, entry, "TXT", "")});
		}
	}

	/**
	 * Zeigt den Dialog modal.
	 */
	public void show() {
		OwnerInfo owner = new OwnerInfo(parent);
		final BaseDialog dialog = owner.isFrameOwner() ? new BaseDialog(owner.getFrame()) : new BaseDialog(owner.getDialog());
		if (prefix != null) dialog.setDialogName(prefix);
		dialog.setTitle(title);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(420, 300));
		dialog.getContentPane().add(scroll, BorderLayout.CENTER);
		MouseAdapter doubleClick = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && table.getSelectedRow() > -1) dialog.onOk();
			}
		};
		table.addMouseListener(doubleClick);
		dialog.pack();
		dialog.setVisible(true);
		table.removeMouseListener(doubleClick);
		dialog.dispose();
		int row = table.getSelectedRow();
		cancelled = !dialog.isConfirmed() || row < 0;
		selectedValue = cancelled ? null : (String)model.getValueAt(row, 0);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Die gewaehlte Id; null nach Abbruch.
	 *
	 * @return String
	 */
	public String getSelectedValue() {
		return selectedValue;
	}

	/**
	 * Nach einem Projektwechsel gilt die Liste nicht mehr; refresh liest sie neu.
	 */
	public void projectChanged() {
		if (model != null) model.setRowCount(0);
	}

}
