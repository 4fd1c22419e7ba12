/*
 * Swing panel for the export settings dialog: paper size, target directory and file name, sort
 * mode, cover sheet and whether to combine documents. initComponents must run first, because
 * setExportParameters, showDialog and loadProperties all use the controls it creates.
 * setExportParameters then sets the export type, which decides which controls are enabled, and the
 * default file name. showDialog shows the panel in an ExportOptionPane, and validateAndCollect
 * turns the controls into the settings map, checking and preparing the target file when asked to
 * verify. Selections and the last directory are kept through PropertiesManager via saveProperties
 * and loadProperties.
 */
package selrotia.pxitext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import ts.gui.ComponentUtil;
import ts.gui.DialogOptionPane;
import ts.gui.PropertiesManager;
import ts.gui.TSGuiUtil;
import ts.gui.WaitCursor;
import ts.gui.attribcomp2.LabelFactory;
import ts.gui.filechooser.DirectoryFileField;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageBoxes;
import ts.gui.window.WindowUtil;
import core.util.BooleanUtil;
import core.util.File_Util;
import core.util.MapUtil;
import core.util.NumberUtil;
import core.util.PropertiesHolder;
import core.util.StringUtil;
import core.util.TsProperties;
import core.util.Win_SpecialFolders;

import selrotia.ET_Dir;
import selrotia.MessageDialogs;
import selrotia.SelroTiaArgs;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

public class ExportPane extends JPanel implements ActionListener, PropertiesHolder {
	/**
	 * Created on the first showDialog and reused afterwards; ExportOptionPane uses it as the
	 * parent of validation messages.
	 */
	DialogOptionPane						optionPane;
	/**
	 * Bounds the dialog had when last closed, applied before the next show so it reopens where the
	 * user left it.
	 */
	private Rectangle						dialogBounds;
	//
	DirectoryFileField					directoryChooser;
	//
	private JComboBox						paperSizeBox;
	private JComboBox						sortModeBox;
	private JComboBox						coverSheetBox;
	private AbstractButton					concatenateBox;

	//
	private String							exportType;
	//
	private String							panelId;
	
	/**
	 * Copy of the properties last passed to loadProperties; showDialog reads the CDir start
	 * directory from it, and saveProperties starts from it so keys this pane does not write again
	 * are kept.
	 */
	private TsProperties					savedProperties	= new TsProperties();

	////////////////////////////////////////////////////////////////////////////////
	public ExportPane() {
		super( null);
		setPropertiesId( "Px_Export_Dlg");
	}

	////////////////////////////////////////////////////////////////////////////////
	public void initComponents()
	{
		JComboBox a4Combobox;
		JComboBox comboBox;

		TableLayout tableLayout = new TableLayout();
		double[] columns = new double[] { -2.0, -1.0};
		double[] rows = new double[] {};
		tableLayout.setHGap( 5);
		tableLayout.setVGap( 2);
		tableLayout.setColumnsAndRows( columns, rows);
		setLayout( tableLayout);
		// title with icon
		int row = TableLayout.addRow( this, -2.0);
		int col = -1;
		{
			JLabel icon_s = LabelFactory
					.createIconLabel( SelroTiaMsg.Instance().Get( "&Prozesse_als_Turtle_exportieren"), "/selrotia/images/Export.gif");
			col++;
			TableLayout.addComponent( this, col, row - 1, 2, 1, null, icon_s);
		}
		row = TableLayout.addRow( this, -2.0);
		col = -1;
		{
			col++;
			Component vert_strut = Box.createVerticalStrut( 6);
			TableLayout.addComponent( this, col, row - 1, 2, 1, null, vert_strut);
		}

		// Papiergroesse label
		row = TableLayout.addRow( this, -2.0);
		col = -1;
		{
			JLabel tnumBezeichnerLabel = ComponentUtil.createLabel( SelroTiaMsg.Instance().Get( "&Papiergroesse") + ":", null);
			col++;
			TableLayout.addComponent( this, col, row - 1, 1, 1, null, tnumBezeichnerLabel);
		}
		// Papiergroesse box
		{
			a4Combobox = ComponentUtil.createComboBox( SelroTiaMsg.Instance().Get( "&Papiergroesse"), new String[] {
					"A4", "A3"});
			paperSizeBox = a4Combobox;
			col++;
			TableLayout.addComponent( this, col, row - 1, 1, 1, null, a4Combobox);
		}
		row = TableLayout.addRow( this, -2.0);
		{
			int columnCount = TableLayout.getColumnCount( this);
			String s4 = SelroTiaMsg.Instance().Get( "&Verzeichnis");
			String s5 = SelroTiaMsg.Instance().Get( "&Verzeichnis (uebergeordnet)");
			directoryChooser = new DirectoryFileField( s4, s5, null, null, true, false);
			TitledBorder titledbordTitledBorder = BorderFactory.createTitledBorder( "");
			directoryChooser.setBorder( titledbordTitledBorder);
			TableLayout.addComponent( this, 0, row - 1, columnCount, 1, null, directoryChooser);
		}
		row = TableLayout.addRow( this, -2.0);
		col = -1;
		{
			JLabel sortLabel = ComponentUtil.createLabel( SelroTiaMsg.Instance().Get( "&report.Sortierung") + ":", null);
			col++;
			TableLayout.addComponent( this, col, row - 1, 1, 1, null, sortLabel);
		}
		{
			JComboBox sortComboBox = ComponentUtil.createComboBox( SelroTiaMsg.Instance().Get( "&report.Sortierung"), new String[]
			{ "nach Verbindung", "nach PK Bezeichner", "links oben nach rechts unten"});
			sortModeBox = sortComboBox;
			col++;
			TableLayout.addComponent( this, col, row - 1, 1, 1, null, sortComboBox);
		}
		row = TableLayout.addRow( this, -2.0);
		col = -1;
		{
			JLabel coveLabel = ComponentUtil.createLabel( SelroTiaMsg.Instance().Get( "&Deckblatt") + ":", null);
			col++;
			TableLayout.addComponent( this, col, row - 1, 1, 1, null, coveLabel);
		}
		{
			// false is entry 0 and true is entry 1; saveProperties keeps the index, while
			// collectValues turns the selected text back into a boolean.
			comboBox = ComponentUtil.createComboBox( SelroTiaMsg.Instance().Get( "&Deckblatt"), new String[] {
					BooleanUtil.toDisplayString( false), BooleanUtil.toDisplayString( true)});
			coverSheetBox = comboBox;
			col++;
			TableLayout.addComponent( this, col, row - 1, 1, 1, null, comboBox);
		}
		row = TableLayout.addRow( this, -2.0);
		col = -1;
		{
			JCheckBox collateCheckbox = ComponentUtil.createCheckBox(
					SelroTiaMsg.Instance().Get( "&report.Einzeldokumente_zusammenfassen"), SelroTiaMsg
							.Instance().Get( "&report.Einzeldokumente_zusammenfassen_verbose"),
							null);
			concatenateBox = collateCheckbox;
			// actionPerformed enables the file name field only while this box is ticked.
			concatenateBox.addActionListener( this);
			col++;
			TableLayout.addComponent( this, col, row - 1, 2, 1, null, collateCheckbox);
			concatenateBox.setSelected( true);
		}
		// Saved selections are applied only after all controls exist, so they replace the defaults
		// set above.
		PropertiesManager.getInstance().restore( this);
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		boolean selected = false;
		String actionCommand;
		if (event != null && event.getSource() != null)
		{
			Object sourceObject = event.getSource();
			actionCommand = event.getActionCommand();
			if(sourceObject ==concatenateBox)
			{
				// The file name field is editable only while documents are combined; with the box
				// off, validateAndCollect substitutes tmp.pdf for an empty name.
				selected = concatenateBox.isSelected();
				directoryChooser.fileNameField.setEnabled( selected);
			}
		}
	}

	/**
	 * Shows the export dialog; returns true when it was closed with OK.
	 */
	public boolean showDialog( Component parent)
	{
		boolean ret = false;
		System.out.println("Px_Export_Pane.showDialog()");

		// The option pane and its dialog are built once, on the first call; later calls reuse
		// them, so the start directory below is set only that once.
		if (optionPane == null)
		{
			WaitCursor.start();
			String title = SelroTiaMsg.Instance().Get( "&Datei.TurtleExport");
			optionPane = new ExportOptionPane( this, this, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
					null, null, null);
			
			String cdir = savedProperties.getProperty("CDir", null);
			
			// With no saved directory, the My Documents folder is used, with "." passed as the
			// fallback.
			if (cdir == null || cdir.length() < 1)
			{
				cdir = Win_SpecialFolders.getFolder("MyDocuments", ".");
			}
			
			directoryChooser.directoryField.setText( cdir);

			JDialog jDialog = optionPane.createDialog( parent, title);
			jDialog.setResizable( true);
			Dimension prefsiz = getPreferredSize();
			// Minimum size is 1.3 times the preferred width and 80 pixels more than the preferred
			// height; a 400×300 panel gives at least 520×380.
			jDialog.setMinimumSize( new Dimension( (int) (1.3 * prefsiz.width), prefsiz.height + 80));
			Font font = UIManager.getFont( "TextField.font");
			TSGuiUtil.setFontRecursively( jDialog, JComponent.class, font, true);
			
			WaitCursor.stop();
		}

		JDialog dialog = optionPane.getDialog();
		if( dialogBounds != null) {
			dialog.setBounds( dialogBounds);
			WindowUtil.ensureVisibleOnScreen( dialog);
		}
		// Pressing OK reaches ExportOptionPane.setValue, which keeps the dialog open until
		// validateAndCollect succeeds.
		optionPane.showDialog( true);
		dialogBounds = optionPane.getDialogBounds();

		Object retobj = optionPane.getValue();
		System.out.println("retobj="+retobj);
		// Anything other than OK_OPTION, such as Cancel or a closed window, returns false.
		if (JOptionPane.OK_OPTION != NumberUtil.convertTo_int( retobj, -1))
			return ret;
		ret = true;

		return ret;
	}

	////////////////////////////////////////////////////////////////////////////////
	private Map<String, String> collectValues()
	{
		// Raw control values as strings; sort mode and concatenate are left out while their
		// controls are disabled, so validateAndCollect then sees null for them.
		Map<String, String> map = new HashMap<String, String>();

		String dirname = directoryChooser.getDirectory();
		String filename = directoryChooser.getFileName();

		map.put( "DIRECTORY", dirname);
		map.put( "FILENAME", filename);
		map.put( "PAGE_SIZE", StringUtil.toString( paperSizeBox.getSelectedItem(), true, "A4"));
		if( sortModeBox.isEnabled()) {
			int i = sortModeBox.getSelectedIndex();
			map.put( "NODE.SORTMODE", StringUtil.toString( "" + i, true, "A4"));
		}
		if (concatenateBox.isEnabled()) {
			boolean concatenate = concatenateBox.isSelected();
			map.put( "CONCATENATE", BooleanUtil.toString( concatenate));
		}
		// The cover sheet text is converted back to a boolean, false if it cannot be read.
		final boolean bVal2 = BooleanUtil.toBoolean( StringUtil.toString(coverSheetBox.getSelectedItem(), true, null), false);
		map.put( "FRONT", BooleanUtil.toString( bVal2));
		map.put( "TYPE", exportType);
		
		return map;
	}

	////////////////////////////////////////////////////////////////////////////////
	/**
	 * Collects the export settings; with verify set, invalid input is reported and null is returned.
	 */
	public Map<String, Object> validateAndCollect( boolean verify, Component ic)
	{
		// Stays null on every failed check, so a null result means the export must not start.
		Map<String, Object> map = null;
		
		Map<String, String> ret_map = collectValues();

		Object sortmode = MapUtil.getValue(ret_map, "NODE.SORTMODE", (Object)null);
		Boolean concatenate = MapUtil.evalTo_Boolean(ret_map, "CONCATENATE", null);
		Boolean front = MapUtil.evalTo_Boolean(ret_map, "FRONT", null);
		String dirname = MapUtil.evalTo_String(ret_map, "DIRECTORY", null);
		dirname = StringUtil.toString( dirname, true, "");

		// With verify false, none of these checks, prompts or the deletion below happen, and the
		// map is built from whatever the controls hold.
		if( verify) {
			if( !directoryChooser.verify()) {
				return map;
			}

			if( !File_Util.Instance().directoryExists( dirname, false)) {
				String msg = File_Util.Instance().getCanonicalPath( dirname, true, 0);
				MessageBoxes.showNotFound( ic, new String[] { msg});
				return map;
			}
			
			// The target directory may not be the directory returned by getLogIniDir; both are
			// compared as canonical paths.
			String canonicalPath1 = File_Util.Instance().getCanonicalPath( dirname, true, 0);
			String canonicalPath2 = ET_Dir.Instance().getLogIniDir( true);

			if( StringUtil.equals( canonicalPath1, canonicalPath2, true)) {
				MessageBoxes.showNotAllowed( ic, canonicalPath2);
				return map;
			}
		}

		String filename = MapUtil.evalTo_String(ret_map, "FILENAME", null);
		filename = StringUtil.toString( filename, true, "");
		// Only an explicit false counts here; with concatenate null, as while its checkbox is
		// disabled for type .P, an empty name is reported as an error under verify.
		if( concatenate != null && !concatenate && filename.length() < 1) {
			filename = "tmp" + ".pdf";
		}

		if( verify && (filename == null || filename.length() < 1)) {
			MessageBoxes.showError( ic, new String[] { ""});
			return map;
		}
		// For example, "report" becomes "report.pdf"; an empty name without verify becomes ".pdf".
		if( !StringUtil.endsWith( filename, ".pdf", true)) {
			filename += ".pdf";
		}

		String sPaperSize = MapUtil.evalTo_String(ret_map, "PAGE_SIZE", null);
		
		String pdfpath = dirname + "/"
		+ filename;
		pdfpath = File_Util.Instance().normalizePath( pdfpath, null, false, 0);

		if( !StringUtil.endsWith( filename, ".pdf", true)) { //$NON-NLS-1$
			String pdfname = filename + ".pdf";
		}

		pdfpath = File_Util.Instance().convertFileSeparator( pdfpath, true);

		if( verify) {

			if( pdfpath == null || sPaperSize == null) {
				System.out.println("Px_Export_Pane.verifyData(): pdfPath invalid");
				MessageBoxes.showError( ic, new String[] {""});
				return map;
			}

			boolean fileExists = File_Util.Instance().isFile( pdfpath);
			// With the -test argument the overwrite question is skipped, so an existing file is
			// deleted without asking.
			if( SelroTiaArgs.Instance().hasArg( "-test")) {
			} else {
				if( fileExists) {
					int i = MessageDialogs.askOverwrite( ic, pdfpath);
					if( i != JOptionPane.OK_OPTION) {
						return map;
					}
				}
			}

			// Any existing target file is deleted here, during validation, before the export
			// itself runs; if deletion fails, the message and File_Util's last error are shown.
			if( fileExists) {
				boolean deleted = File_Util.Instance().delete( pdfpath, 0);
				if( !deleted) {
					MessageBoxes.showError( ic,
							SelroTiaMsg.Instance().Get( "&error.Datei_kann_nicht_geloescht_werden"), File_Util.Instance().getLastError());
					return map;
				}
			}
		}

		map = new HashMap<String, Object>();

		map.put( "PDF_PATH", pdfpath);
		map.put( "PAGE_SIZE", sPaperSize);
		map.put( "NODE.SORTMODE", sortmode);
		map.put( "CONCATENATE", concatenate);
		map.put( "DIR", dirname);
		map.put( "FRONT", front);
		map.put( "TYPE", exportType);

		return map;
	}

	public void setExportParameters( Map map)
	{
		// Reads the TYPE and PATH keys; must be called after initComponents, since it touches the
		// controls.
		exportType = MapUtil.evalTo_String(map, "TYPE", null);
		boolean bIsP = ".P".equals( exportType);
		boolean bIsPK = ".PK".equals( exportType);
		boolean bIsPM = ".PM".equals( exportType);

		// .P disables sort mode and the combine checkbox and always allows a file name; .PK allows
		// combining but not sorting; .PM allows both. Any other type leaves the controls as they
		// were.
		if( bIsP) {
			sortModeBox.setEnabled( false);
			concatenateBox.setEnabled( false);
			directoryChooser.fileNameField.setEnabled( true);
		} else if( bIsPK) {
			sortModeBox.setEnabled( false);
			concatenateBox.setEnabled( true);
			boolean concatenate = concatenateBox.isSelected();
			directoryChooser.fileNameField.setEnabled( concatenate);
		} else if( bIsPM) {
			sortModeBox.setEnabled( true);
			concatenateBox.setEnabled( true);
			boolean concatenate = concatenateBox.isSelected();
			directoryChooser.fileNameField.setEnabled( concatenate);
		}

		// The file name field is overwritten on every call with a base name derived from the type
		// and PATH, plus ".pdf".
		String canonicalPath = MapUtil.evalTo_String(map, "PATH", null);
		String templateName = SelroTiaUtil.Instance().getExportBaseName( exportType, canonicalPath);
		templateName += ".pdf";

		directoryChooser.fileNameField.setText( templateName);
	}

	////////////////////////////////////////////////////////////////////////////////
	public String getResultText()
	{
		String dirname = optionPane != null ? optionPane.getResultText() : "";
		return dirname;
	}

	@Override
	public TsProperties saveProperties()
	{
		// Starts from the loaded properties so a saved CDir survives when the chooser is empty.
		TsProperties props = new TsProperties(savedProperties);
		
		String dir = directoryChooser.getDirectory();
		if( dir != null && dir.length() > 0) {
			props.putString("CDir", dir);
		}
		
		props.putBoolean("CONCATENATE", concatenateBox.isSelected());
		// Combo boxes are saved by index, so reordering their entries changes what a saved value
		// means.
		props.putInt("FRONT", coverSheetBox.getSelectedIndex());
		props.putInt("PAGE_SIZE", paperSizeBox.getSelectedIndex());
		props.putInt("NODE.SORTMODE", sortModeBox.getSelectedIndex());

		return props;
	}

	@Override
	public void loadProperties( TsProperties props)
	{
		if (props == null)
		{
			return;
		}
		savedProperties.clear();
		savedProperties.addAll(props);
		
		concatenateBox.setSelected(props.getProperty("CONCATENATE", false));
		// The stored indices must be valid for the current entry lists; JComboBox.setSelectedIndex
		// rejects indices outside -1 to size - 1.
		coverSheetBox.setSelectedIndex(props.getProperty("FRONT", 0));
		paperSizeBox.setSelectedIndex(props.getProperty("PAGE_SIZE", 0));
		sortModeBox.setSelectedIndex(props.getProperty("NODE.SORTMODE", 0));
		
		return;
	}
	
	@Override
	public String getPropertiesId()
	{
		return panelId;
	}
	
	@Override
	public void setPropertiesId(String id)
	{
		// panelId holds the id registerId returns, which getPropertiesId reports.
		panelId = PropertiesManager.getInstance().registerId(id, this);
	}
}
