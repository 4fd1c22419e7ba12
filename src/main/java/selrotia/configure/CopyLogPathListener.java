package selrotia.configure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import core.util.ClipboardHelper;
import core.util.FileCleanup;
import core.util.OsType;

import selrotia.ET_Dir;

/**
 * Copies <TEMP>/easyturtle.log to the clipboard (on Linux the log/ini directory's file, as the
 * label shows).
 */
class CopyLogPathListener implements ActionListener
{
  final ConfigureDialog dialog;
  
  CopyLogPathListener(final ConfigureDialog dialogP)
  {
    super();
    
    this.dialog = dialogP;
  } // end of CopyLogPathListener()
  
  @Override
  public void actionPerformed(ActionEvent e)
  //----------------------------------------------------------------------------------------------------
  {
    String temp_dir = System.getenv("TEMP");
    String log_path = temp_dir + File.separator + "easyturtle.log";
    // on Linux the log file lies in the log/ini directory, as the label shows
    if (FileCleanup.getOsType() == OsType.linux)
      log_path = ET_Dir.Instance().getLogIniDir() + File.separator + "easyturtle.log";
    
    ClipboardHelper clip = ClipboardHelper.instance();
    clip.copy(log_path);
    
    System.out.println("SelroTiaConfigure_Dlg.init() log_path copy clipboard: " + log_path);
  } // end of actionPerformed(ActionEvent)

} // end of class CopyLogPathListener
