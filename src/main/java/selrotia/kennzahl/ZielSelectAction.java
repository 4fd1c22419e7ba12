/*
 * On action, rebuilds the selection table from KennzahlMgr when it is flagged for reload, shows
 * the table in an OK/Cancel dialog, and copies the chosen Ziel and its Kennzahl into the edit
 * pane's fields.
 */
package selrotia.kennzahl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import ts.gui.ResizableDialogHelper;
import ts.tables.table0.CellFormatter;
import core.util.NumberParser;
import core.util.StringUtil;

import selrotia.SelroTiaMsg;

class ZielSelectAction implements ActionListener
{
	final ZielTablePane pane;

	ZielSelectAction( ZielTablePane aPane )
	{
		this.pane = aPane;
	}


	public void actionPerformed( ActionEvent e )
	{
		System.out.println( "Keza_Ziel_EditPane.My_Pane xxxxxxxx" );

		// refresh the table if needed
		if ( pane.selectionPanel.needsReload == true )
		{
			// Clearing the flag before filling means the table is rebuilt once per project change,
			// not on every click.
			pane.selectionPanel.needsReload = false;

			// Empty Table
			pane.selectionPanel.tableModel.clear();

			// Retrieve Values
			List<String> kzl = KennzahlMgr.getInstance().getZielKeys();

			int n = kzl != null ? kzl.size() : 0;
			for ( int i=0;i<n;i++ )
			{
				// one table row per Ziel

				String zid=kzl.get(i);
				// Rows follow the sorted Ziel keys. Column 0 holds the Ziel ID that is read back
				// after OK.
				Kennzahl ziel = KennzahlMgr.getInstance().getZiel( zid );

				String zktx = ziel.getZielKtxt();
				String ztx = ziel.getZielTxt();
				String kid = ziel.getKezaId();
				KennzahlValue keza = KennzahlMgr.getInstance().getKennzahl( kid );

				String kktx = keza.getKezaKtxt();
				String ktx = keza.getKezaTxt();

				double v = keza.getValue();
				// The table shows the plain String.valueOf form, for example 12.5 as "12.5", while
				// the field below uses Keza_Util.NUMBER_FORMAT.
				String s_soll = String.valueOf( v );

				String[] tableEntry = { zid,zktx,ztx,kid,kktx,ktx,s_soll };
				pane.selectionPanel.tableModel.addRow( tableEntry );

			}
			// Column widths are adjusted only after the first fill.
			if ( pane.columnsAdjusted == false )
			{
				pane.columnsAdjusted = true;
				CellFormatter.adjustColumnWidths( pane.selectionPanel.table, ( -1 ), 140,2 );
			}


		}

		String title = SelroTiaMsg.Instance().Get( "&ziele.Auswahl_Ziel" );
		int optionType = JOptionPane.OK_CANCEL_OPTION;
		int messageType = JOptionPane.PLAIN_MESSAGE;
		Icon i = null;

		// The resize helper is installed just for this dialog and removed right after it closes,
		// so it does not stay attached to the reused selectionPanel.
		HierarchyListener ml = ResizableDialogHelper.install(pane.selectionPanel);
		int ret = JOptionPane.showConfirmDialog( pane,pane.selectionPanel,title,optionType,messageType,i );
		ResizableDialogHelper.reset();
		pane.selectionPanel.removeHierarchyListener( ml );
		// Cancel or close leaves the fields unchanged.
		if ( ret != JOptionPane.OK_OPTION ) return;

		int row = pane.selectionPanel.table.getSelectedRow();
		// With no selected row, the fields stay unchanged even after OK.
		if ( row < 0 ) return;
		String sZiel = StringUtil.toString( pane.selectionPanel.table.getValueAt( row,0 ),true,"" );
		pane.editPane.zielIdField.setText( sZiel );

		Kennzahl ziel = KennzahlMgr.getInstance().getZiel( sZiel );


		String s = "";
		// An unknown Ziel ID blanks the Ziel texts and the Keza ID. The other Keza fields keep
		// their earlier content, because they are set only when a Kennzahl is found.
		if ( ziel != null ) { s = ziel.getZielTxt(); }
		pane.editPane.zielLangArea.setText( s ); pane.editPane.zielLangArea.setCaretPosition( 0 );

		pane.editPane.zielKurzField.setText( ziel != null ? ziel.getZielKtxt() : "" );


		String kid = "";
		if ( ziel != null ) { kid = ziel.getKezaId(); }
		pane.editPane.kezaIdField.setText( kid );

		KennzahlValue keza = KennzahlMgr.getInstance().getKennzahl( kid );

		if ( keza != null )
		{
			s = keza.getKezaTxt();
			if ( s==null ) s = "";
			pane.editPane.kezaLangArea.setText( s );

			s = keza.getKezaKtxt();
			pane.editPane.kezaKurzField.setText( s );


			s = NumberParser.format( Keza_Util.NUMBER_FORMAT, keza.getValue(),"0" );
			pane.editPane.kezaSollField.setText( s );
		}
	}
};
