/*
 * Runnable that shows a non-empty message in an open-error dialog over the main window. It does
 * nothing if the message is empty, or if no main frame or window is available.
 */
package selrotia.util;

import javax.swing.JFrame;

import core.util.TextChecks;

import selrotia.Main_Frame;
import selrotia.MessageDialogs;
import selrotia.SelroTiaProps;

class MessageTask implements Runnable {
  
  final String message;
  
  
  MessageTask(String msg) {
    
    super();
    
    message = msg;
  }
  
  
  @Override
  public void run() {
    
    if (!TextChecks.isEmpty(message)) {
      
      JFrame jf = null;
      Main_Frame main_frame = SelroTiaProps.Instance().getMainFrame();
      if (main_frame != null) {
        jf = main_frame.getFrame();
      }
      
      if (jf != null) {
        
        MessageDialogs.showOpenError(jf, message);
      }
    }
  }
}
