/*
 * Holds the user settings behind the settings dialog and pushes them into the running application.
 * A lazily created singleton loads the setting definitions and default values from the resource
 * files that getResourceFiles picks for the current edition and arguments. applyProperties copies
 * edited values into the current set. applyToRuntime then turns that set into rendering hints,
 * editor switches, the autosave timeout, the log-file system property and undo/redo on open graph
 * frames. The resource file list is cached in a static field and shared with ConfigureDialog.
 */
package selrotia.configure;

import java.awt.RenderingHints;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;

import ts.gui.jconfigure.ConfigEditor;
import ts.gui.jconfigure.ConfigItem;
import core.util.FileCleanup;
import core.util.OsType;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.DesktopMaster;
import selrotia.ET_Dir;
import selrotia.SelroTiaArgs;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_AutoSaver;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.GraphFrame;
import selrotia.diag.GraphPane;
import selrotia.rendering.SelroTia_RenderingHints;
import selrotia.turtle.ProcessChainSettings;

/**
 * how to collect / apply the user settings.
 * 
 */
public final class ConfigureSettings
{
  public static ConfigureSettings getInstance()
  //----------------------------------------------------------------------------------------------------
  {
    // Created on the first call, so the resource files are read once and later calls reuse the
    // loaded definitions.
    if (instance == null)
    {
      instance = new ConfigureSettings();
    }
    return instance;
  } // end getInstance

  private ConfigureSettings()
  //----------------------------------------------------------------------------------------------------
  {
    TsProperties loadedProps = new TsProperties();
    this.editors = new TreeMap<String, ConfigItem>();

    String[] resources = getResourceFiles();
    int cntFile = resources != null ? resources.length : 0;
    // Each resource file is read from the classpath in list order. Its definitions go into the
    // shared editors map, and the default values it yields are merged into one property set.
    for (int fno = 0; fno < cntFile; ++fno)
    {
      String resourceFileName = resources[fno];
      
      InputStream inStr = getClass().getResourceAsStream(resourceFileName);
      
      Map editors = this.editors;
      TsProperties loadedPropsFromFile = ConfigEditor.loadDefinition(inStr, editors);
      
      loadedProps.addAll(loadedPropsFromFile);
    } // end of cycle of resource files

    this.loadedProperties = loadedProps;
    // The current set starts as a new TsProperties built from the loaded defaults; later edits
    // reach it through applyProperties.
    this.currentProperties = new TsProperties(loadedProps);
  } // end ConfigureSettings
  
  public static String[] getResourceFiles()
  //----------------------------------------------------------------------------------------------------
  {
    // The list is built once and then cached, so later changes to the edition or the arguments do
    // not alter it; a caller that changes an element changes it for every later caller.
    if (resourceFiles == null)
    {
      boolean isEDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();
      boolean canModify = true;

      // canModify becomes false only when the version is read-only and the command line contains
      // the argument built from the byte array; in every other case the third file is included.
      if (SelroTia_Version_Mgr.Instance().isReadOnly())
      {
        SelroTiaArgs selroTiaArgs = SelroTiaArgs.Instance();
        if (selroTiaArgs.hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105})) == true)
          canModify = false;
      }

      ArrayList<String> lst = new ArrayList<String>();
      
      // data definitions for all users
      lst.add("/selrotia/configure/selrotia_configure_00.ini");
      
      if (isEDITOR)
      {
        // data definitions for editor-users only
        lst.add("/selrotia/configure/selrotia_configure_01.ini");
      } // nur Editor
      
      if (canModify)
      {
        lst.add("/selrotia/configure/selrotia_configure_02.ini");
      }
      
      // An editor without that restriction gets three files (00, 01, 02); a read-only non-editor
      // run with that argument gets only 00.
      resourceFiles = lst.toArray(new String[lst.size()]);
    } // end of buffering 

    // Bemerkung: wird als Referenz zurückgegeben !
    return resourceFiles;
  } // end of getResourceFiles()
  
  public TsProperties getConfigProperties()
  //----------------------------------------------------------------------------------------------------
  {
    TsProperties loadedProperties = new TsProperties();
    // Without a current set, an empty TsProperties is returned, never null.
    if (this.currentProperties == null)
      return loadedProperties;

    // The selection goes through getSubset with the prefix configure_ and the two flags shown. The
    // result is added to a fresh TsProperties, so callers get their own container, separate from
    // the current set.
    String excludePrefix = "configure_";
    boolean cutExcludedPrefix = true;
    boolean isExcludedPrefixMandatory = false;
    TsProperties viewOptions = this.currentProperties.getSubset(
        excludePrefix, cutExcludedPrefix, isExcludedPrefixMandatory);
    
    loadedProperties.addAll(viewOptions);
    
    return loadedProperties;
  }

  public void applyProperties(TsProperties configProperties)
  //----------------------------------------------------------------------------------------------------
  // Konfiguration adaptieren
  //----------------------------------------------------------------------------------------------------
  {
    // A null argument is ignored. Otherwise every entry with a non-null key and value is written
    // as strings into the current set, overwriting keys with the same name. Keys missing from the
    // argument are kept, and nothing reaches the running application until applyToRuntime is
    // called.
    if (configProperties == null)
      return;

    Iterator iterProps = configProperties.entryIterator();
    while (iterProps.hasNext())
    {
      Map.Entry entry = (Map.Entry) iterProps.next();
      Object keyObj = entry.getKey();
      Object valObj = entry.getValue();
      
      if (keyObj == null || valObj == null)
        continue;
      
      String keyStr = keyObj.toString();
      String valStr = valObj.toString();
      
      if (keyStr == null || valStr == null)
        continue;
      
      this.currentProperties.setString(keyStr, valStr);
    } // end cycle of properties
  } // end of applyProperties()
  
  public void applyToRuntime()
  //----------------------------------------------------------------------------------------------------
  {
    // A missing or empty current set changes nothing at runtime.
    if (this.currentProperties == null || this.currentProperties.size() < 1)
      return;
    
    // Panel-View für Darstellung auf der Benutzeroberfläche:
    {
      RenderingHints vh = SelroTia_RenderingHints.Instance().getPanelViewRenderingHints();
      
      // Each index selects one hint. For interpolation, 0 is bicubic, 1 bilinear and 2 nearest
      // neighbour; for stroke control, 0 is normalize and 1 pure; for text antialiasing, 0 is off
      // and 1 on. A missing key gives -1, and any value without a match leaves that hint as it
      // was.
      int imageInterpolationIndex = this.currentProperties.getProperty("configure_Rendering.PanelView.ImageInterpolation", -1);
      if (imageInterpolationIndex == 0)
        vh.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      if (imageInterpolationIndex == 1)
        vh.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      if (imageInterpolationIndex == 2)
        vh.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

      int strokeControlIndex = this.currentProperties.getProperty("configure_Rendering.PanelView.StrokeControl", -1);
      if (strokeControlIndex == 0)
        vh.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
      if (strokeControlIndex == 1)
        vh.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

      int textAntialiasingIndex = this.currentProperties.getProperty("configure_Rendering.PanelView.TextAntialiasing", -1);
      if (textAntialiasingIndex == 0)
        vh.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      if (textAntialiasingIndex == 1)
        vh.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    // Bild-Export:
    {
      RenderingHints exh = SelroTia_RenderingHints.Instance().getImageExportRenderingHints();
      
      // Image export uses the same index mapping with keys of its own, so the panel view and the
      // export can differ, for example bicubic on screen and nearest neighbour in export.
      int imageInterpolationIndex = this.currentProperties.getProperty("configure_Rendering.ImageExport.ImageInterpolation", -1);
      if (imageInterpolationIndex == 0)
        exh.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      if (imageInterpolationIndex == 1)
        exh.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      if (imageInterpolationIndex == 2)
        exh.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

      int strokeControlIndex = this.currentProperties.getProperty("configure_Rendering.ImageExport.StrokeControl", -1);
      if (strokeControlIndex == 0)
        exh.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
      if (strokeControlIndex == 1)
        exh.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

      int textAntialiasingIndex = this.currentProperties.getProperty("configure_Rendering.ImageExport.TextAntialiasing", -1);
      if (textAntialiasingIndex == 0)
        exh.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      if (textAntialiasingIndex == 1)
        exh.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    // The same edition and read-only check as in getResourceFiles, evaluated again on every call.
    boolean isEDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();
    boolean canModify = true;

    if (SelroTia_Version_Mgr.Instance().isReadOnly())
    {
      SelroTiaArgs selroTiaArgs = SelroTiaArgs.Instance();
      if (selroTiaArgs.hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105})) == true)
        canModify = false;
    }

    // ////////////////////////////////////////////////////
    // EDITOR-Konfiguration:
    if (isEDITOR)
    {
      // Prozesskette - Mehrfach-Elemente erlaubt
      ProcessChainSettings.multiElementAllowed = this.currentProperties
          .getProperty("configure_Misc.Prozesskette_MultiElementAllowed", false);
    }

    // ////////////////////////////////////////////////////
    // EDITOR-Konfiguration:
    if (isEDITOR)
    {
      // A missing timeout key passes -1 to the autosaver unchanged.
      int min = this.currentProperties.getProperty("configure_Misc.AutoSave_TimeoutMinutes", -1);
      
      SelroTia_AutoSaver autoSaver = SelroTia_AutoSaver.instance();
      autoSaver.setTimeoutMinutes(min);
    }

    // ////////////////////////////////////////////////////
    // Vis/EDITOR-Konfiguration:
    if (canModify)
    {
      // Log-Datei
      boolean isOn = this.currentProperties.getProperty("configure_Misc.WriteLogFile", false);

      // When sysoutLogActive is set, the WriteLogFile value read above is ignored. The key is
      // overwritten with whether SYSOUTLOGPATH already holds a non-empty path, and the property
      // itself is left alone.
      if (this.sysoutLogActive)
      {
        String logPath = StringUtil.toString(System.getProperty("SYSOUTLOGPATH", null), true, null);       
        boolean available = (logPath != null && logPath.length() > 0); 
        this.currentProperties.setBoolean("configure_Misc.WriteLogFile", available);
      }
      else if (isOn)
      {
        // The literal text %TEMP% is stored, because System.setProperty does not expand
        // environment references; on Linux it is replaced by the log/ini path below.
        System.setProperty("SYSOUTLOGPATH", "%TEMP%" + File.separator + "easyturtle.log");
        
        // Korrektur Linuxpfad
        OsType systemname;
        systemname = FileCleanup.getOsType();
        if (systemname == OsType.linux)
        {
          String newPathLin = ET_Dir.Instance().getLogIniDir() + File.separator + "easyturtle.log";   
          System.setProperty("SYSOUTLOGPATH", newPathLin);
        }
      }
      else
      {
        // Turning the option off removes SYSOUTLOGPATH entirely.
        System.clearProperty("SYSOUTLOGPATH");
      }
    }
    // ////////////////////////////////////////////////////
    // Editor-Konfiguration:
    if (isEDITOR)
    {
      // Muss undo / redo eingeschaltet werden ?
      boolean undo_redo_enabled = this.currentProperties.getProperty("configure_Misc.UndoRedoEnabled", true);

      DesktopMaster dt_mgr = SelroTiaProps.Instance().getDesktopManager();
      if (dt_mgr != null)
      {
        JInternalFrame[] cfg_frames = dt_mgr.getFrames("P");
        int cnt = cfg_frames != null ? cfg_frames.length : 0;

        int fno = 0;
        for (fno = 0; fno < cnt; ++fno)
        {
          // Every frame returned for P and PM must be a GraphFrame, because the cast is unchecked;
          // frames without a pane are skipped.
          GraphFrame gframe = (GraphFrame) cfg_frames[fno];
          GraphPane pane = gframe.getGraphPane();
          if (pane != null)
          {
            pane.setUndoRedoEnabled(undo_redo_enabled);
            if (undo_redo_enabled)
              pane.initUndoRedo();
          } // end if
        } // end P-frame loop

        cfg_frames = dt_mgr.getFrames("PM");
        cnt = cfg_frames != null ? cfg_frames.length : 0;
        for (fno = 0; fno < cnt; ++fno)
        {
          GraphFrame gframe = (GraphFrame) cfg_frames[fno];
          GraphPane pane = gframe.getGraphPane();
          if (pane != null)
          {
            pane.setUndoRedoEnabled(undo_redo_enabled);
            if (undo_redo_enabled)
              pane.initUndoRedo();
          } // end if
        } // end pm-frame loop
      }
    } // end if EDITOR

  } // end of applyToRuntime()

  public TsProperties getCurrentProperties()
  //----------------------------------------------------------------------------------------------------
  {
    return this.currentProperties;
  }

  private TsProperties loadedProperties;
  private TsProperties currentProperties;

	/**
	 * Filled by ConfigEditor.loadDefinition for each resource file; the TreeMap keeps the keys
	 * sorted.
	 */
	private Map<String, ConfigItem> editors;

  private static ConfigureSettings instance = null;
  /**
   * Cache for getResourceFiles, null until its first call.
   */
  private static String[] resourceFiles = null;

  // /////////////////////////////////////////////////////////////////
  // helpers:

  private static String getComboSelection(ConfigItem gui, String default_value)
  //----------------------------------------------------------------------------------------------------
  //  liefert die Auswahl einer Combobox als String
  //----------------------------------------------------------------------------------------------------
  {
    String erg = default_value;
    
    if (gui instanceof JComboBox)
    {
      JComboBox combo_box = (JComboBox) gui;
      String selected_item = StringUtil.toString(combo_box.getSelectedItem(), true, null);
      if (selected_item != null)
      {
        erg = selected_item;
      }
    } // end if combo box

    return erg;
  } // end of getComboSelection(ConfigItem, String)
  
  /**
   * Set from outside this class. When true, applyToRuntime records in WriteLogFile whether
   * SYSOUTLOGPATH is already set, instead of changing that property.
   */
  public boolean sysoutLogActive;
  
} // end of class ConfigureSettings
