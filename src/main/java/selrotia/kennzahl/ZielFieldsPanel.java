/*
 * Builds the titled Kennzahl section of the edit pane. It has four label rows for Keza ID, short
 * text, long text and Soll, and stores each component on the owning ZielEditPane for setProperties
 * and ZielSelectAction to fill.
 */
package selrotia.kennzahl;

import java.awt.KeyboardFocusManager;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ts.gui.ComponentUtil;
import ts.gui.tablelayout2.TableLayout;
import selrotia.SelroTiaMsg;

class ZielFieldsPanel extends JPanel
{
	final ZielEditPane editPane;

	ZielFieldsPanel( ZielEditPane aEditPane )
	{
		super( null );

		this.editPane = aEditPane;
	}
	void buildFieldsPanel()
	{
		// Configure main panel
		TableLayout layout = new TableLayout();
		double[] col = { -2.0,-1.0 };
		double[] row = { };
		layout.setHGap( 2 );
		layout.setVGap( 8 );
		layout.setSizes( col, row );
		this.setLayout( layout );


		// Column count used for every text component created here, including the width of the long
		// text area.
		int fieldSize = 25;
		// Each addRow appends one row and y1 - 1 addresses it, so the rows appear in the order
		// they are added.
		int y1;
		JComponent cell;

		// Keza id
    y1 = TableLayout.addRow( this,-2.0 );
		TableLayout.addComponent( this, 0,y1 - 1, 1,1,null, ComponentUtil.createLabel( SelroTiaMsg.Instance().Get( "&ziele.Keza.Id" ) + ":", (String)null ) );
    cell =( this.editPane.kezaIdField = ComponentUtil.createTextField( false,fieldSize ) );

		TableLayout.addComponent( this, 1,y1 - 1, 1,1,null, cell );

		// KEZA Short
		y1 = TableLayout.addRow( this,-2.0 );
		TableLayout.addComponent( this, 0,y1 - 1, 1,1,null, ComponentUtil.createLabel( SelroTiaMsg.Instance().Get( "&ziele.Keza.Text_kurz" ) + ":", (String)null ) );
    cell =( this.editPane.kezaKurzField = ComponentUtil.createTextField( false,fieldSize ) );

		TableLayout.addComponent( this, 1,y1 - 1, 1,1,null, cell );


		// KEZA long
		y1 = TableLayout.addRow( this,-1.0 );
		TableLayout.addComponent( this, 0,y1 - 1, 1,1,null, ComponentUtil.createLabel( SelroTiaMsg.Instance().Get( "&ziele.Keza.Text_lang" ) + ":", (String)null ) );
    // Shows four visible rows, is not editable and wraps at word boundaries. It sits in a
    // JScrollPane so longer texts scroll.
    this.editPane.kezaLangArea = new JTextArea( 4,fieldSize );
		this.editPane.kezaLangArea.setEditable( false );
		this.editPane.kezaLangArea.setLineWrap( true );
		this.editPane.kezaLangArea.setWrapStyleWord( true );
		// Replaces the area's traversal keys with the shared Tab and shift-Tab sets, so those keys
		// move focus out of the area.
		this.editPane.kezaLangArea.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,ZielEditPane.forwardTraversalKeys );
		this.editPane.kezaLangArea.setFocusTraversalKeys( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,ZielEditPane.backwardTraversalKeys );
		cell = new JScrollPane( this.editPane.kezaLangArea );
		TableLayout.addComponent( this, 1,y1 - 1, 1,1,null, cell );

		// Keza soll
		y1 = TableLayout.addRow( this,-2.0 );
		TableLayout.addComponent( this, 0,y1 - 1, 1,1,null, ComponentUtil.createLabel( SelroTiaMsg.Instance().Get( "&ziele.Keza.Soll" ) + ":", (String)null ) );
    cell =( this.editPane.kezaSollField = ComponentUtil.createTextField( false,fieldSize ) );

		TableLayout.addComponent( this, 1,y1 - 1, 1,1,null, cell );

		this.setBorder( BorderFactory.createTitledBorder( SelroTiaMsg.Instance().Get( "&ziele.Kennzahl" ) ) );
		}
	}
