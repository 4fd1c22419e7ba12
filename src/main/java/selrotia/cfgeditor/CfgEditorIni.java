/*
 * A lazily created singleton ini file that holds the editor's saved window and panel settings.
 * Construction chooses the file path, loads the file and attaches itself to PropertiesRegistry.
 * Later, saveSettings asks the registry to collect, copies each holder's properties into the ini
 * section named by that holder, and writes the file.
 */
package selrotia.cfgeditor;

import java.util.Iterator;
import java.util.Map;

import ts.gui.PropertiesRegistry;
import core.util.MainArgs;
import core.util.PropertiesHolder;
import core.util.TsProperties;
import ts.util.inifile.TSIniFile;

import selrotia.ET_Dir;

public class CfgEditorIni extends TSIniFile
{
  private CfgEditorIni()
  //----------------------------------------------------------------------------------------------------
  {
    super(null);
    
    // The default path is the log/ini directory, or "." when that is null, plus cfgeditor.ini; for
    // example /home/u/ini gives /home/u/ini/cfgeditor.ini.
    String log_ini_dir = ET_Dir.Instance().getLogIniDir();
    if (log_ini_dir == null)
      log_ini_dir = ".";
    
    // Standardpfad:
    String ini_filename = this.iniFileName;
    setFileName(log_ini_dir + "/" + ini_filename);
    
    // alternativ aus Kommandozeile (Uebersteuerung Standard):
    MainArgs mainArgs = MainArgs.Instance();
    // A non-empty -ini argument replaces the default path exactly as given, so -ini my.ini makes
    // my.ini the file that load reads.
    ini_filename = mainArgs.getParameterForArg("-ini", null);
    if (ini_filename != null && ini_filename.length() > 0)
      setFileName(ini_filename);

    boolean ldOk = load(false, 0);
    // Holds the result of the single load done at construction.
    this.loaded = ldOk;
    
    PropertiesRegistry.instance().attachIniFile(this);
  } // end of CfgEditorIni()
  
  public boolean saveSettings()
  //----------------------------------------------------------------------------------------------------
  {
    PropertiesRegistry.instance().collectAll();
    
    // Save all cached props to ini-file if necessary ...
    Iterator iter; 
    iter = PropertiesRegistry.instance().entryIterator();
    
    while (iter.hasNext())
    {
      Map.Entry entry = (Map.Entry) iter.next();
      Object obj = entry != null ? entry.getValue() : null;
      // instanceof binds tighter than ==, so this tests "not an instance"; a null entry or value
      // also fails instanceof and is skipped.
      if (obj instanceof PropertiesHolder == false)
        continue;
      
      PropertiesHolder propIface = (PropertiesHolder) obj;

      String section = propIface.getSectionName();
      if (section == null || section.length() < 1)
        continue;
      
      TsProperties props = propIface.getProperties();
      if (props == null || props.size() <= 0)
        continue;
      
      // Only sections that getSection returns are refilled. removeAll runs first and drops keys
      // the holder no longer reports, so the section ends up matching the holder's current
      // properties.
      TSIniFile.Section iniSection = getSection(section);
      if (iniSection != null)
      {
        iniSection.removeAll();
        iniSection.setProperties(props, true);
      }
    } // end of all entries of map
    
    // write ini to disk
    return super.save(true);
  } // end of saveSettings()
  
  public static CfgEditorIni getInstance()
  //--------------------------------------------------------------------------------------------------
  // getInstance
  //--------------------------------------------------------------------------------------------------
  {
    // Created on the first call and reused afterwards, so the constructor's path choice and file
    // load happen once.
    if (instance == null)
      instance = new CfgEditorIni(); 

    return instance;
  } // end of getInstance()
  
  private static CfgEditorIni instance = null;
  /**
   * Read in the constructor after the field initializers have run, so the default name is
   * available there.
   */
  private String iniFileName = "cfgeditor.ini";
  private boolean loaded;
  
} // end of class CfgEditorIni
