/*
 * Lets the user choose between the system browser and a browser at an explicit path. The system
 * browser is index 0 of browserGroup and the explicit path is index 1, typed into a text field or
 * filled from a file chooser behind a "..." button. The selected group index and the path text are
 * the only state the pane stores. getProperties/loadProperties and saveJson/loadJson write and
 * read that state under the keys "Path" and "Idx", so each loader reads the keys its writer uses.
 * The chooser is built on the first button press and reused after that.
 */
package selrotia.imagemap;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.json.JSONObject;

import ts.gui.ComponentUtil;
import ts.gui.IndexedButtonGroup;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.filechooser.ExtensionFilter;
import ts.gui.filechooser.FileChooser;
import ts.gui.tablelayout2.TableLayout;
import core.util.File_Util;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 *   Auswahl des Browsers
 */
class ImageMapBrowserPane extends JPanel implements ActionListener
{
	/** Pfad zum Browser */
	JTextField pathField;
	
	/* Dialog zur Auswahl eines Pfades */
	FileChooser browserChooser;

	/** Gruppe der Optionen: System-Browser oder eigener Browser-Pfad */
	IndexedButtonGroup browserGroup = new IndexedButtonGroup();
	
	/** Erzeugt */
	ImageMapBrowserPane()
	{
		super(null);
		{
			int pad = 2;
			setBorder(BorderFactory.createEmptyBorder(pad,pad,20,pad));
		}
		
		TableLayout layout = new TableLayout();
		double[] sizeX = {-2.0,-2.0,-1.0,-2.0};
		double[] sizeY = {};
		layout.setHGap(1);
		layout.setVGap(1);
		layout.setSizes(sizeX, sizeY);
		setLayout(layout);
		
		{
			// The value returned by addRow is used minus one as the cell row, so each block places
			// its cells in the row it has just added.
			int row = TableLayout.addRow(this, -2.0);
			{
				JCheckBox box = ComponentUtil.createCheckBox(null, null, null);
				TableLayout.addCell(this, 0, row-1, 1, 1, null, box);
				// Added first, so this box is index 0 of browserGroup, the value stored as "Idx"
				// for the system browser.
				browserGroup.add(box);
			}
			{
				{
					JLabel label1 = ComponentUtil.createLabel("System Browser", (String) null);
					TableLayout.addCell(this, 1, row-1, 3, 1, null, label1);
				}
			}
		}
		
		{
			int row = TableLayout.addRow(this, -2.0);
			{
				JCheckBox box = ComponentUtil.createCheckBox(null, null, null);
				TableLayout.addCell(this, 0, row-1, 1, 1, null, box);
				// Added second, so this box is index 1, the explicit-path option.
				browserGroup.add(box);
			}
			{
				{
					JLabel label1 = ComponentUtil.createLabel("Pfad: ", (String) null);
					TableLayout.addCell(this, 1, row-1, 1, 1, null, label1);
				}
			}
			{
				JTextField textField = ComponentUtil.createTextField(true, 42);
				textField.setText("");
				TableLayout.addCell(this, 2, row-1, 1, 1, null, textField);
				// Kept so the chooser handler and the property and JSON methods can read and write
				// the path.
				pathField = textField;
			}
			{
				// Auswahl-Button für den Pfad
				JButton button = ComponentUtil.createButton("...", Messages.Instance().Get("&Auswahl"), null);
				button.addActionListener(this);
				// actionPerformed dispatches on this command string, so both literals must stay
				// identical.
				button.setActionCommand("BROWSER_PATH");
				button.setPreferredSize(new Dimension(24,20));
				TableLayout.addCell(this, 3, row-1, 1, 1, null, button);
			}
		}
		
		// Runs after both boxes are in the group, so index 0 refers to the system-browser box.
		browserGroup.setSelectedIndex(0); // System-Browser ist Standard
		// Font setzen
        {
            Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
            // Applied after all children exist, so the recursive call reaches every component
            // added above.
            TSGuiUtil.setFontRecursive(this,JComponent.class,font,true);
        }
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Events with no event or no source are ignored; any command other than "BROWSER_PATH"
		// falls through with no effect.
		if(e == null)
			return;
		String cmd = e.getActionCommand();
		Object object = e.getSource();
		if(object == null)
		{
			return;
		}
		
		if( "BROWSER_PATH".equals(cmd) )
		{
			// Built once on first use and kept, so later presses reuse its settings key and
			// filter.
			if(browserChooser == null)
			{
	    		browserChooser = new FileChooser(true);
				String title3 = Messages.Instance().Get("&Auswahl");
				browserChooser.setDialogTitle(title3);
				browserChooser.setSettingsKey("selrotia.OpenDlg");
				browserChooser.setParentComponent(this);
				String extensionDesc = SelroTiaMsg.Instance().Get("&AppName") + ' ' + Messages.Instance().Get("&Dateien");
				String[] exts = new String[]{"eyt"}; 
				ExtensionFilter filter2 = new ExtensionFilter(exts, extensionDesc);
				browserChooser.addFileFilter(filter2);  
				browserChooser.applyFileFilters();
				browserChooser.setFileFilterEnabled(false);
				browserChooser.setMode(0);
			}
			
			String path1 = pathField.getText();
			// Seeds the dialog with the current field text; an empty field gives new File("") as
			// the starting selection.
			browserChooser.setSelectedFile(new File(path1));
			browserChooser.showDialog();
			// On cancel the field keeps its old text.
			if(browserChooser.isCancelled())
				return;
			
			String selectedFileName = browserChooser.getSelectedPath();
			boolean isSlash = true;
			// A null or empty result leaves the field unchanged; otherwise the path goes through
			// File_Util.getCanonicalPath with the slash flag set before it replaces the text.
			if(selectedFileName != null && selectedFileName.length() >= 1)
			{
				selectedFileName = File_Util.Instance().getCanonicalPath(selectedFileName,isSlash,0);
				pathField.setText(selectedFileName);
			}
			return;
		}
	}
	
	/**
	 * Builds a fresh TsProperties from the current state; the path is stored as typed, whereas
	 * saveJson first passes it through StringUtil.toString.
	 */
	public TsProperties getProperties()
	{
		TsProperties properties = new TsProperties();
		{
			String path = pathField.getText();
			properties.setString("Path", path);
		}
		{
			int idx = browserGroup.getSelectedIndex();
			properties.setInt("Idx", idx);
		}
		return properties;
	}
	
	public void loadProperties(TsProperties properties)
	{
		if(properties == null)
			return;
		{
			String path = properties.getProperty("Path","");
			// Missing keys fall back to the system browser (index 0) and an empty path, the same
			// defaults that loadJson uses.
			int idx = properties.getProperty("Idx",0);
			browserGroup.setSelectedIndex(idx);
			pathField.setText(path);
		}
	}
	
	public void loadJson(JSONObject ref_json)
	{
		if(ref_json == null)
			return;
		{
			String path = ref_json.optString("Path","");
			int idx = ref_json.optInt("Idx",0);
			browserGroup.setSelectedIndex(idx);
			pathField.setText(path);
		}
	}
	
	/**
	 * Writes into the caller's object; a null object is ignored and nothing is written.
	 */
	public void saveJson(JSONObject ref_json)
	{
		if(ref_json == null)
			return;
		{
			{
				String value = pathField.getText();
				value = StringUtil.toString(value, true,"");
				ref_json.put("Path", value);
			}
			{
				int idx = browserGroup.getSelectedIndex();
				ref_json.put("Idx", idx);
			}
		}
	}
}
