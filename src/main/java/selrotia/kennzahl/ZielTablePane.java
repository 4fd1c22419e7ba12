/*
 * The Ziel section of the goal editor. buildTablePane lays out three rows in a TableLayout and
 * creates the id, short-text and long-text fields, storing them on the ZielEditPane, which reads
 * and fills them from there. All three fields are read-only; the "..." button hands this pane to a
 * ZielSelectAction. The nested SelectionPanel holds a single-selection, read-only table of Ziele
 * with seven columns. The edit pane's Ziel fields stay unassigned until buildTablePane has run, so
 * it must be called first.
 */
package selrotia.kennzahl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import ts.gui.ComponentUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaMsg;

/**
 * The Ziel part of the goal editor: id with a button that opens the table of all Ziele of the
 * project, short and long text. The fields are stored on the edit pane.
 */
class ZielTablePane extends JPanel
{
	/** The Ziele of the project, one row each: ZIEL.ID ... KEZA.SOLL. */
	static class ZielTableModel extends DefaultTableModel
	{
		ZielTableModel(Object[] columns)
		{
			super(columns, 0);
		}

		void clear()
		{
			setRowCount(0);
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			// No cell is editable, so the table only serves to pick a row and never changes a
			// Ziel.
			return false;
		}
	}

	/** The panel of the selection dialog; filled again on first use after a project change. */
	static class SelectionPanel extends JPanel
	{
		boolean needsReload = true;
		final ZielTableModel tableModel;
		final JTable table;

		SelectionPanel()
		{
			super(new BorderLayout());
			SelroTiaMsg m = SelroTiaMsg.Instance();
			tableModel = new ZielTableModel(new Object[] {m.Get("&ziele.Ziel.Id"), m.Get("&ziele.Ziel.Text_kurz"),
				m.Get("&ziele.Ziel.Text_lang"), m.Get("&ziele.Keza.Id"), m.Get("&ziele.Keza.Text_kurz"),
				m.Get("&ziele.Keza.Text_lang"), m.Get("&ziele.Keza.Soll")});
			table = new JTable(tableModel);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// With auto-resize off, the seven columns keep their own widths and the 600-pixel-wide
			// scroll pane scrolls sideways instead of squeezing them.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			JScrollPane sp = new JScrollPane(table);
			sp.setPreferredSize(new Dimension(600, 250));
			add(sp, BorderLayout.CENTER);
		}
	}

	final ZielEditPane editPane;
	boolean columnsAdjusted;
	final SelectionPanel selectionPanel = new SelectionPanel();

	ZielTablePane(ZielEditPane aEditPane)
	{
		// The null layout is replaced only in buildTablePane; until that call the panel lays out
		// nothing.
		super(null);
		this.editPane = aEditPane;
	}

	void buildTablePane()
	{
		TableLayout layout = new TableLayout();
		double[] col = { -2.0, -1.0, -2.0 };
		// Rows start empty and are appended one at a time by addRow; each component then goes into
		// row y1 - 1, the row just added.
		double[] row = { };
		layout.setHGap( 2 );
		layout.setVGap( 8 );
		layout.setSizes( col, row );
		this.setLayout( layout );

		int fieldSize = 25;
		int y1;
		JComponent cell;
		SelroTiaMsg m = SelroTiaMsg.Instance();

		// Ziel id, chosen from the table
		y1 = TableLayout.addRow( this, -2.0 );
		TableLayout.addComponent( this, 0, y1 - 1, 1, 1, null, ComponentUtil.createLabel( m.Get( "&ziele.Ziel.Id" ) + ":", (String)null ) );
		cell = ( editPane.zielIdField = ComponentUtil.createTextField( false, fieldSize ) );
		editPane.zielIdField.setEditable( false );
		TableLayout.addComponent( this, 1, y1 - 1, 1, 1, null, cell );
		editPane.selectButton = new JButton( "..." );
		editPane.selectButton.addActionListener( new ZielSelectAction( this ) );
		TableLayout.addComponent( this, 2, y1 - 1, 1, 1, null, editPane.selectButton );

		// Ziel short text
		y1 = TableLayout.addRow( this, -2.0 );
		TableLayout.addComponent( this, 0, y1 - 1, 1, 1, null, ComponentUtil.createLabel( m.Get( "&ziele.Ziel.Text_kurz" ) + ":", (String)null ) );
		cell = ( editPane.zielKurzField = ComponentUtil.createTextField( false, fieldSize ) );
		editPane.zielKurzField.setEditable( false );
		// The short text spans columns 1 and 2, so it reaches under the select button's column.
		TableLayout.addComponent( this, 1, y1 - 1, 2, 1, null, cell );

		// Ziel long text
		y1 = TableLayout.addRow( this, -1.0 );
		TableLayout.addComponent( this, 0, y1 - 1, 1, 1, null, ComponentUtil.createLabel( m.Get( "&ziele.Ziel.Text_lang" ) + ":", (String)null ) );
		JTextArea area = editPane.zielLangArea = new JTextArea( 4, fieldSize );
		area.setEditable( false );
		area.setLineWrap( true );
		area.setWrapStyleWord( true );
		// Focus moves out of the long-text area with the edit pane's shared key sets instead of
		// the text area's own defaults.
		area.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, ZielEditPane.forwardTraversalKeys );
		area.setFocusTraversalKeys( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, ZielEditPane.backwardTraversalKeys );
		TableLayout.addComponent( this, 1, y1 - 1, 2, 1, null, new JScrollPane( area ) );

		this.setBorder( BorderFactory.createTitledBorder( m.Get( "&ziele.Ziel" ) ) );
	}
}
