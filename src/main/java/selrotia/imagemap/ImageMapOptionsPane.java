/*
 * Settings pane that combines a "Bibliotheken" checkbox, load and save buttons, and an
 * ExportContext tree of files that can be checked for export. It implements ConfigStorable by
 * handing getFileSelection and setFileSelection to the ExportContext and ignoring the passed
 * export-info map. The load and save buttons pass this pane to OptionsLoadListener and
 * OptionsSaveListener. openFileChooser builds a single .txt open dialog on demand and keeps it in
 * fileChooser. On each project change reported through ProjectChangeMgr, the library checkbox goes
 * back to its default of selected.
 */
package selrotia.imagemap;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import ts.gui.ComponentUtil;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.filechooser.ExtensionFilter;
import ts.gui.filechooser.FileChooser;
import ts.gui.tablelayout2.TableLayout;
import core.util.ConfigStorable;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 *	Einstellungen: Bibliotheken und Dateiauswahl
 */
class ImageMapOptionsPane extends JPanel implements ConfigStorable, ProjectChangeListener
{
	/** Optionen */
	JCheckBox libraryBox;
	
	/** Pane zur Auswahl der zu exportierenden Dateien */
	ExportContext filePane;
	
	/** Datei-auswahl-Dialog */
	FileChooser fileChooser;
	
	/** Erzeugt */
	ImageMapOptionsPane()
	{
		super(new BorderLayout(0,6));
		
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
		
		filePane = new ExportContext();
		// Created and initialised before it gets its border and goes into the centre, where it
		// takes the space left by the button row in the north.
		filePane.init();
		TitledBorder border = BorderFactory.createTitledBorder("Dateien");
		filePane.setBorder(border);		
		add(filePane, BorderLayout.CENTER);

		JPanel panel1 = new JPanel(null);
		add(panel1, BorderLayout.NORTH);
		
		TableLayout layout1 = new TableLayout();
		double[] sizeX = {};
		double[] sizeY = {};
		layout1.setVGap(0);
		layout1.setSizes(sizeX, sizeY);
		panel1.setLayout(layout1);
		
		// Checkbox
		int row = TableLayout.addRow(panel1, -2.0);
		JCheckBox box = ComponentUtil.createCheckBox("Bibliotheken",null,null);
		// Checkbox selektieren
		{
			// Selected by default; projectChanged restores this same state.
			box.setSelected(true);
		}
		libraryBox = box;
		TableLayout.addToRow(panel1, row-1, -2.0, null, box);

		TableLayout.addToRow(panel1, row-1, -1.0, null, Box.createHorizontalGlue());
		// Load-Button
		{
			JButton loadButton = ComponentUtil.createButton(null,Messages.Instance().Get("&Einstellungen_laden"),"/selrotia/images/Open.gif");
			TableLayout.addToRow(panel1, row-1, -2.0, null, loadButton);
			loadButton.addActionListener(new OptionsLoadListener(this));
		}
		TableLayout.addToRow(panel1, row-1, -2.0, null, Box.createHorizontalStrut(6));
		// Save-Button
		JButton button = ComponentUtil.createButton(null,Messages.Instance().Get("&Einstellungen_speichern"),"/selrotia/images/Save.gif");
		TableLayout.addToRow(panel1, row-1, -2.0, null, button);
		button.addActionListener(new OptionsSaveListener(this));
		
		// Schriftart
        {
            Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
            TSGuiUtil.setFontRecursive(this,JComponent.class,font,true);
            // The titled border needs its own call because a border is not a child component that
            // setFontRecursive can visit.
            TSGuiUtil.setBorderFont(filePane.getBorder(), font);
        }
	}
	
	/** Anlegen des Datei-auswahl-Dialogs */
	final void openFileChooser()
	{
		// Only the first call builds the dialog; later calls return at once and keep the existing
		// chooser.
		if(fileChooser != null)
			return;
		
		FileChooser chooser = new FileChooser(false);
		fileChooser = chooser;
		chooser.setParentComponent(this);
		{
			String title = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
			chooser.setDialogTitle(title);
		}
		
		{
			// The same message text serves as both the dialog title and the approve-button label.
			String title = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
			chooser.setApproveButtonText(title);
		}
		
		// .txt Filter
		{
			String descr = SelroTiaMsg.Instance().Get("&Text_Datei");
			String[] exts = {"txt"};
			ExtensionFilter filter = new ExtensionFilter(exts, descr);
			chooser.addFileFilter(filter);
		}
		chooser.setFileFilterEnabled(true);
		chooser.setMode(0);
		// The dialog is created only after the title, button text and filter are set.
		chooser.createDialog();
	}
	
	
    /** Alle Knoten auf (un)checked setzen */
    void setAllNodesChecked(boolean checked)
    {
        // Applies one state to the root node through the tree model, then repaints the tree so the
        // check marks are redrawn.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)filePane.treeModel.getRoot();
        CheckState newState = (checked) ? CheckState.CHECKED : CheckState.UNCHECKED;
        filePane.treeModel.setCheckState(root,newState);
        filePane.tree.repaint();
    }
	
	/** Alle ausgewaehlten Dateien zurueckgeben */
	@Override
	public String getFileSelection(Map<String,Object> ref_exportInfo)
	{
		// The export-info map is not used; the selection string comes entirely from the
		// ExportContext.
		return filePane.exportSelection((Map)null);
	}
	
	/** Baum des Dokument-Aufbaus und zugehoerige Dateien anzeigen */
	@Override
	public boolean setFileSelection(String currentProjektPath2, Map<String,Object> ref_exportInfo)
	{
		// Always reports success; the project path is passed to importSelection with a null second
		// argument.
		filePane.importSelection(currentProjektPath2,null); 
		return true;
	}
	
	@Override
	public void projectChanged()
	{
		libraryBox.setSelected(true);
	}
}
