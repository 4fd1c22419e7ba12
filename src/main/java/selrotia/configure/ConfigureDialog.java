/*
 * Builds and runs the settings dialog. buildPanel creates a TildeTagFilter editor from the
 * resource files chosen by ConfigureSettings, wraps it in a padded panel, and adds log-file hints
 * and buttons to two known items. openDialog then puts that panel into a ConfigureWindow owned by
 * the caller's frame or dialog, and closeDialog runs it. Results are read back with wasConfirmed,
 * wasCancelled and exportData, and importData loads values into the editor. The calls go in the
 * order buildPanel, openDialog, closeDialog; without buildPanel no window is created and both
 * result queries return false.
 */
package selrotia.configure;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ts.gui.ComponentUtil;
import ts.gui.Messages;
import ts.gui.PropertiesRegistry;
import ts.gui.TSGuiUtil;
import ts.gui.jconfigure.ConfigEditor;
import ts.gui.jconfigure.ConfigPanelItem;
import ts.gui.window.DialogController;
import ts.gui.window.MessageBoxes;
import ts.gui.window.WindowInfo;
import core.util.FileCleanup;
import core.util.OsType;
import core.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

/**
 * wrapper for the settings dialog.
 */
public class ConfigureDialog extends DialogController
{
  /**
   * Read by ConfigureWindow.onCloseRequested. When true, a close request prints the editor's
   * configuration text and leaves the window open, instead of storing its state and hiding it.
   */
  public static boolean dumpConfigOnClose = false;  // dump Konfiguration im out-stream
  
  public ConfigureDialog() 
  {
    setConfigName("selrotia.SelroTiaConfigure_Dlg");
  }
  
  public boolean buildPanel()
	//--------------------------------------------------------------------------------------------------
	// Definition & Aufbau des Dialogs aus den resource-files
	//--------------------------------------------------------------------------------------------------
  {
    // configEditor must be set here, because the window's afterShow and onCloseRequested reach it
    // through their owner reference.
    this.configEditor = new TildeTagFilter(this);
    
    String resources[] = ConfigureSettings.getResourceFiles();
		ConfigureMsg data_decl = ConfigureMsg.instance();
    
    // The editor is built from the same cached resource file array that ConfigureSettings reads
    // its definitions from.
    this.configEditor.build(data_decl, resources);
    
    this.panel = new JPanel (new BorderLayout());
    this.panel.add(this.configEditor, BorderLayout.CENTER);
    
    this.panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    
    Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    TSGuiUtil.applyFont(this.panel, null, font, true);

    TSGuiUtil.applyDefaultFont(this.panel, font, true);
    
    // Extra-Bearbeitung wegen spezieller Eigenschaften
    Map items = this.configEditor.getItems();
    // Items are looked up by keys of the form section.name. A missing key yields null, which fails
    // the instanceof checks below and skips that extra step.
    if (items != null)
    {
      Object obj_info;
      
      // Hinweis: Nur bei der Option WriteLogFile
      obj_info = items.get("configure_Misc.WriteLogFile");
      if (obj_info instanceof ts.gui.jconfigure.ConfigCheckBox)
      {
        ts.gui.jconfigure.ConfigCheckBox checkBox = (ts.gui.jconfigure.ConfigCheckBox) obj_info; 
        SelroTiaMsg msg = SelroTiaMsg.Instance();
        checkBox.setToolTipText(msg.Get("&Achtung_Protokolldatei_wird_bei_jedem_App_Start_ueberschrieben"));
      } // end if Checkbox
      
      // Anlegen von Hilfsbuttons
      obj_info = items.get("configure_Misc.LogFileHead");
      if (obj_info instanceof ConfigPanelItem)
      {
        // After its layout is replaced, this item receives the log label, the copy and open
        // buttons, and horizontal glue, in that order.
        ConfigPanelItem the_obj = (ConfigPanelItem) obj_info;
        
        the_obj.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));  // Gaps reduzieren
        the_obj.setBorder(null); // kein Border
        
        ConfigureMsg res_mgr = ConfigureMsg.instance();
        
        // Logging
        String log_label = res_mgr.Get("~configure.Logging") + ": ";
        
        // If TEMP is unset, getenv returns null and the concatenation produces the text null
        // followed by the separator and easyturtle.log.
        String temp_dir = System.getenv("TEMP");
        
        String tempPath = "%TEMP%" + File.separator + "easyturtle.log";
        String log_path = temp_dir + File.separator + "easyturtle.log";       
        
        // unter Linux liegt die Protokolldatei im Log/Ini-Verzeichnis
        OsType systemname;
        systemname = FileCleanup.getOsType();
        if (systemname == OsType.linux)
        {
          // This path must stay the same as the one the two button listeners and
          // ConfigureSettings.applyToRuntime build on their own, for example
          // /home/u/ini/easyturtle.log.
          log_path = ET_Dir.Instance().getLogIniDir() + File.separator + "easyturtle.log";   
        }
        // The label reads as the localized Logging text, a colon, two spaces and the path; three
        // more spaces are added when the label is created.
        log_label += " " + log_path;

        the_obj.add(ComponentUtil.createLabel(log_label + "   ", (String) null));
        
        // Pfad kopieren
        {
          final JButton copy_button;
          String file_name = null;
          String hint_text = SelroTiaMsg.Instance().Get("&Pfad_kopieren");
          String icon_path = "/ts/gui/images/Copy.gif";
          copy_button = ComponentUtil.createButton("", hint_text, icon_path);
          
          ComponentUtil.setPaddingBorder(copy_button, 0);
              
          the_obj.add(copy_button);

          // Both listeners rebuild the path themselves. They do not read the label.
          copy_button.addActionListener(new CopyLogPathListener(this));
        }
          
        // Pfad Oeffnen
        {
          final JButton copy_button;
          String file_name = null;
          String hint_text = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
          String icon_path = "/ts/gui/images/Edit.gif";
          copy_button = ComponentUtil.createButton("", hint_text, icon_path);
          
          ComponentUtil.setPaddingBorder(copy_button, 0);
              
          the_obj.add(copy_button);

          copy_button.addActionListener(new OpenLogPathListener(this));
        }

        the_obj.add(Box.createHorizontalGlue());
        
        // Neuer Font auf alle Komponenten verteilt
        Font font2 = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        // The font is applied again to this item because its label and buttons were added after
        // the font pass at the top of buildPanel.
        TSGuiUtil.applyFont(the_obj, javax.swing.JComponent.class, font2, true); 
      } // end if LogFileHead
    }
  	
  	return true;
  } // end of boolean buildPanel()
  
  public JComponent getPanel()
  //----------------------------------------------------------------------------------------------------
  {
		return this.panel;
  } // end of JComponent getPanel()
  
  public ConfigEditor getConfigEditor()
  //----------------------------------------------------------------------------------------------------
  {
    return this.configEditor;
  } // end of ConfigEditor getConfigEditor()
  
  public Map exportData()
  //--------------------------------------------------------------------------------------------------
  {
    Map erg = this.configEditor.exportData();
		return erg;
  } // end of exportData()

  
  public boolean importData(Map data)
  //--------------------------------------------------------------------------------------------------
  {
    System.out.println("SelroTiaConfigure_Dlg.importData()");
    return this.configEditor.importData(data);
  } // end of importData(Map)

  
  @Override
  public TsProperties getProperties()
  //----------------------------------------------------------------------------------------------------
  {
    return super.getProperties();
  } // end of getProperties()
  

  @Override
  public void setProperties(TsProperties properties)
  //----------------------------------------------------------------------------------------------------
  {
    super.setProperties(properties);
  } // end of setProperties()
  
  public void openDialog(Component art_comp)
  //----------------------------------------------------------------------------------------------------
  //  normaler non-modal Dialog
  //----------------------------------------------------------------------------------------------------
  {
	  // The parent window comes from the given component. The new ConfigureWindow is owned by a
	  // frame or a dialog, depending on which kind that window is.
	  WindowInfo w_inf = new WindowInfo(art_comp);
	  setParentWindow(w_inf.getWindow());
	  	  
	  // Nothing is created when buildPanel has not run, and dialog stays null.
	  if (this.getPanel() != null)
	  {
  		if (w_inf.isFrame())
        this.dialog = new ConfigureWindow(this, w_inf.getFrame()); 
  		else
        this.dialog = new ConfigureWindow(this, w_inf.getDialog());
  		      
	    String title = Messages.instance().Get("&Einstellungen");
	    this.dialog.setTitle(title);
	    
      this.dialog.getContentPane().add(this.getPanel(), BorderLayout.CENTER);

      // pack sizes the window from ConfigureWindow.getPreferredSize, which caps the height at 460.
      this.dialog.pack();
      
  		PropertiesRegistry.instance().attach(this);
	  }

  } // end of void openDialog()
  
  public void closeDialog()
  //-----------------------------------------------------------------------------------------------------
  {
    // When a panel exists, the prepared window is run through runDialog; otherwise a message box
    // is shown on the owner window.
    if (getPanel() != null)
    {
      runDialog(this.dialog);
    }
    else 
    {
      MessageBoxes.show(this.getOwnerWindow());
    }
    
  } // end of closeDialog()
  
  public boolean wasConfirmed()
	//--------------------------------------------------------------------------------------------------
  {
    // Stays false when no window was created, so a dialog that was never opened counts as neither
    // confirmed nor cancelled.
    boolean erg = false;
    
    if (this.dialog != null)
      erg =this.dialog.isConfirmed();
    
    return erg;
  } // end of boolean wasConfirmed()
  
  public boolean wasCancelled()
	//--------------------------------------------------------------------------------------------------
  {
    boolean erg = false;

    if (this.dialog != null)
      erg =this.dialog.isCancelled();
    
    return erg;
  } // end of boolean wasCancelled()

  private JPanel	         panel;
  ConfigEditor	configEditor;
  
  private ConfigureWindow	dialog;

}  // end of class ConfigureDialog
