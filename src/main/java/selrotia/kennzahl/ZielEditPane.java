/*
 * Edit pane for choosing a Ziel and showing its Kennzahl, shown in a reusable OK/Cancel dialog.
 * buildPanel stacks the table, fields and display sub-panels, which assign shared text fields and
 * the combo back onto this pane, and only then registers for project changes. setProperties fills
 * the fields from a property string by looking up the Ziel and its Kennzahl in KennzahlMgr.
 * serialize writes the Ziel ID and display choice back in the same key=value form. A project
 * change only marks the selection table for reload on its next use.
 */
package selrotia.kennzahl;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import core.util.NumberParser;
import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class ZielEditPane implements ProjectChangeListener
{
	/**
	 * Tab and shift-Tab key sets. They are installed as focus traversal keys on text areas so
	 * those keys move focus instead of being typed.
	 */
	static Set forwardTraversalKeys = new HashSet(1);
  static Set backwardTraversalKeys = new HashSet(1);

  static
  {
    forwardTraversalKeys.add( KeyStroke.getKeyStroke("TAB") );
    backwardTraversalKeys.add( KeyStroke.getKeyStroke("shift TAB") );
  }

	private JPanel panel;
	private ZielTablePane tablePane;
	private ZielDisplayPanel displayPane;
	private ZielFieldsPanel fieldsPane;

	/**
	 * ZielFieldsPanel assigns the Keza fields, and ZielDisplayPanel assigns displayCombo, during
	 * buildPanel. ZielSelectAction writes the chosen values into these fields.
	 */
	JTextField	zielIdField;
	JButton 		selectButton;
	JTextField zielKurzField;
	JTextArea 	zielLangArea;
	JTextField 	kezaIdField;
	JTextField	kezaKurzField;
	JTextArea 	kezaLangArea;
	JTextField 	kezaSollField;
	JComboBox displayCombo;

	/**
	 * Cleared by setProperties; when non-empty, serialize appends a separator after ZDISPID.
	 */
	private List<String> entries = new ArrayList<>();

	private ZielDialog dialog;

	public void buildPanel()
	{
		this.panel = new JPanel( null );

		TableLayout layout = new TableLayout();
		double[] col = { -1.0 };
		double[] row = { -1.0, -1.0, -2.0 };
		layout.setHGap( 2 );
		layout.setVGap( 8 );
		layout.setSizes( col, row );
		this.panel.setLayout( layout );

		this.tablePane = new ZielTablePane( this );
		this.tablePane.buildTablePane();
		TableLayout.addComponent( this.panel, 0,0,1,1,null, this.tablePane );

		this.fieldsPane = new ZielFieldsPanel( this );
		this.fieldsPane.buildFieldsPanel();
		TableLayout.addComponent( this.panel, 0,1,1,1,null, this.fieldsPane );

		this.displayPane = new ZielDisplayPanel( this );
		this.displayPane.buildDisplayPanel();
		TableLayout.addComponent( this.panel, 0,2,1,1,null, this.displayPane );

		Font font = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT",(Font)null );
    TSGuiUtil.applyFont( this.panel,null,font,true );
    TSGuiUtil.applyDefaultFont( this.panel,font,true );

		// Registered last, once tablePane exists, because projectChanged dereferences tablePane.
		ProjectChangeMgr.Instance().registerProjectChangeListener( this );
	}

	//-----------------------------------------------------------------------------------
	/**
	 * Shows the Ziel dialog.
	 *
	 * @param p parent component
   * @return true if the dialog was confirmed with Ok
	 */
	public boolean showDialog( Component p )
	{
		System.out.println( "Keza_Ziel_EditPane.showDialog()" );

		// The dialog is created once and reused, so later calls show the same window holding
		// whatever the fields contain.
		if ( this.dialog == null )
		{
			String T = SelroTiaMsg.Instance().Get( "&ziele.Ziel.Title" );

			JPanel mp = this.panel;
			this.dialog = new ZielDialog( this,mp,JOptionPane.PLAIN_MESSAGE,JOptionPane.OK_CANCEL_OPTION,null,null,null );

			JDialog jd = this.dialog.createDialog( p,T );
			jd.setResizable( true );

			Font font = UIManager.getFont( "TextField.font" );
			TSGuiUtil.applyFont( jd,JComponent.class,font,true );
		}

		this.dialog.showDialog( true );

		Object retobj = this.dialog.getValue();

		System.out.println( "retobj=" + retobj );

		// retobj== 0: Ok-Button,
		// retobj==-1: ClosedDialog,
		int ret = NumberUtil.convertTo_int( retobj,-1 );

		// Only a value that converts to 0, the OK choice, counts as confirmed; every other result
		// returns false.
		if ( ret != 0 )
		{
			return false;
		}
		return true;
	}


	//-----------------------------------------------------------------------------------
	/**
	 * Sets content to components.
	 *
	 * @param text
	 */
	@ SuppressWarnings( "unchecked" )
	public void setProperties( String text )
	{
		// parse the properties
		TsProperties props = TsProperties.parse( text );

		// All seven fields are blanked first, so each early return below leaves the remaining
		// fields empty. For example, an unknown ZID leaves every field blank and the combo
		// untouched.
		zielIdField.setText( "" );
		zielKurzField.setText( "" );
		zielLangArea.setText( "" );
		kezaIdField.setText( "" );
		kezaKurzField.setText( "" );
		kezaLangArea.setText( "" );
		kezaSollField.setText( "" );

		String zid = Keza_Util.unescape( props.getProperty( "ZID", "" ) );
		if ( zid == null || zid.length() < 1 ) return;
		Kennzahl tKeza_Ziel = KennzahlMgr.getInstance().getZiel( zid );
		if ( tKeza_Ziel==null ) return;

		zielIdField.setText( zid );
		zielKurzField.setText( tKeza_Ziel.getZielKtxt() );
		zielLangArea.setText( tKeza_Ziel.getZielTxt() );

		String kid = tKeza_Ziel.getKezaId();
		KennzahlValue kezaObj = KennzahlMgr.getInstance().getKennzahl( kid );
		// A Ziel whose KEZA.ID has no loaded Kennzahl shows only the Ziel fields.
		if ( kezaObj==null ) return;

		kezaIdField.setText( kid );
		kezaKurzField.setText( kezaObj.getKezaKtxt() );
		kezaLangArea.setText( kezaObj.getKezaTxt() );

		double v = kezaObj.getValue();
		// Formatted with Keza_Util.NUMBER_FORMAT, the same format ZielSelectAction uses for this
		// field.
		String s_soll = NumberParser.format( Keza_Util.NUMBER_FORMAT, v, "0" );
		kezaSollField.setText( s_soll );

		// Index 0 is selected first, so a missing or empty ZDISPID leaves the first display item
		// chosen.
		this.displayCombo.setSelectedIndex( 0 );

		String zdispid = Keza_Util.unescape( props.getProperty( "ZDISPID", null ) );
		if ( zdispid != null && zdispid.length() > 0 )
		{
			this.displayCombo.setSelectedItem( zdispid );
		}

		entries.clear();

	}



	//-----------------------------------------------------------------------------------
	/**
	 * Serializes the fields into a semicolon-separated property string.
	 *
	 * @return
	 */
	public String serialize()
	{
		StringBuilder sb = new StringBuilder();

		// Produces "ZID=...;ZDISPID=..." with both values passed through Keza_Util.escape, the
		// counterpart of the unescape used in setProperties.
		sb.append( "ZID="     + Keza_Util.escape( zielIdField.getText() ) );

		sb.append(";").append( "ZDISPID="+ Keza_Util.escape( StringUtil.toString( displayCombo.getSelectedItem(),true,"" ) ) );

		int n = entries != null ? entries.size() : 0;
		if ( n > 0 )
		{
			sb.append(";");

			for ( int i=0;i<n;i++ )
			{
				String entry = entries.get( i );
				if ( entry == null || entry.length()< 1 ) continue;
			}
		}

		return sb.toString();
	}




	/**
	 * ZielSelectAction checks and clears this flag before it shows the table.
	 */
	@Override
	public void projectChanged()
	{
		// Causes reload of the Ziel table at next use !
		tablePane.selectionPanel.needsReload = true;
	}
}
