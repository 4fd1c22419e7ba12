package selrotia.configure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import core.util.ClipboardHelper;

/**
 * Copies <TEMP>/easyturtle.log to the clipboard. The path comes from TEMP alone, without the
 * operating system check used for the label.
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
    
    ClipboardHelper clip = ClipboardHelper.instance();
    clip.copy(log_path);
    
    System.out.println("SelroTiaConfigure_Dlg.init() log_path copy clipboard: " + log_path);
  } // end of actionPerformed(ActionEvent)

} // end of class CopyLogPathListener
