/*
 * Builds a one-row panel with a label and the display combo box. The combo is stored in the owning
 * ZielEditPane, where setProperties and serialize read it.
 */
package selrotia.kennzahl;

import javax.swing.JPanel;

import ts.gui.ComponentUtil;
import ts.gui.tablelayout2.TableLayout;
import selrotia.SelroTiaMsg;

class ZielDisplayPanel extends JPanel
{
	final ZielEditPane editPane;

	ZielDisplayPanel( ZielEditPane aEditPane )
	{
		super(null);

		this.editPane = aEditPane;
	}

	void buildDisplayPanel()
	{
		// Configure display panel
		TableLayout layout = new TableLayout();
		double[] col = { -2.0,-1.0 };
		double[] row = { };
		layout.setHGap( 2 );
		layout.setVGap( 8 );
		layout.setSizes( col, row );
		this.setLayout( layout );

		// The result of addRow minus one is used as the index of the row just added.
		int y1 = TableLayout.addRow( this,-2.0 );

		TableLayout.addComponent( this, 0,y1 - 1, 1,1,null, ComponentUtil.createLabel( SelroTiaMsg.Instance().Get( "&ziele.Ziel.Display" ) + ":", (String)null ) );
    // Each build replaces any earlier combo on the edit pane with a fresh one listing
    // Keza_ZieleDisplayPane's display items.
    this.editPane.displayCombo = ComponentUtil.createComboBox( (String)null, Keza_ZieleDisplayPane.getDisplayItems() );

    TableLayout.addComponent( this, 1,y1 - 1, 1,1,null, this.editPane.displayCombo );

	}


	}
