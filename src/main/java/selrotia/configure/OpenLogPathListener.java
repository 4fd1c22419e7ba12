package selrotia.configure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import core.util.ClipboardHelper;
import core.util.FileCleanup;
import core.util.OsType;

import selrotia.ET_Dir;

/**
 * Copies the same log path as CopyLogPathListener to the clipboard, then opens that file through
 * FileCleanup.openFile.
 */
class OpenLogPathListener implements ActionListener
{
  final ConfigureDialog dialog;
  
  OpenLogPathListener(final ConfigureDialog dialogP)
  {
    super();
    
    this.dialog = dialogP;
  } // end of OpenLogPathListener()
  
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

    System.out.println("SelroTiaConfigure_Dlg.init() log_path open: " + log_path);
    
    // The file is handed over whether or not it exists.
    File log_file = new File(log_path);
    
    FileCleanup.openFile(log_file);
    
  } // end of actionPerformed(ActionEvent)

} // end of class OpenLogPathListener
