package selrotia.cfgeditor;

import ts.util.filemonitor.FileMonitor;

import selrotia.ET_Dir;

/**
 * Watches the exchange file cfgeditor_xchg.dat in the log/ini directory reported by ET_Dir.
 */
public class CfgExchangeMonitor extends FileMonitor
{ 
  public CfgExchangeMonitor()
    //---------------------------------------------------------------------------------------------------
    // Konstruktor für die Prüfung von Dateiänderungen
    //---------------------------------------------------------------------------------------------------
  {
    super("cfgeditor_xchg.dat"); 
  } // end of CfgExchangeMonitor()
  
  @Override
  protected  String getDirectory()
    //---------------------------------------------------------------------------------------------------
    // Verzeichnis der Austauschdatei
    //---------------------------------------------------------------------------------------------------
  {
    String erg;
    erg = ET_Dir.Instance().getLogIniDir();
    return erg;
  } // end of getDirectory()
    
}  // end of CfgExchangeMonitor
