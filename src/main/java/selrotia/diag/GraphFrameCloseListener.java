/*
 * Guards the closing of a graph frame and forwards its selection changes. When a "closed" change
 * to TRUE arrives, checkChangesOnClose is set, the session is not read-only and the controller
 * reports edits, it asks whether to save. Cancel vetoes the close. No discards the edits and
 * clears the export cache. Any other answer saves, and a failed save vetoes. A "selected" change
 * goes to the frame's handler under the frame's key.
 */
package selrotia.diag;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;

import ts.gui.window.MessageBoxes;
import core.util.BooleanUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.graph.GraphExportUtil;

class GraphFrameCloseListener
     implements VetoableChangeListener
{
  final GraphFrame frame;
  
  //**************************************************************************************
  //*** constructor
  
  GraphFrameCloseListener(GraphFrame frame)
  {
    this.frame = frame;
  }
  
  
  
  @Override
  public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException 
  {
    String prop = pce.getPropertyName();
    
    
    // nicht nur auf 'closed', auch auf new-state mit 'TRUE' pruefen
    Object newstate = pce.getNewValue();
    
    
    // When checkChangesOnClose is false, a close always goes through without a prompt, and
    // "selected" events still reach the else branch.
    boolean doIt = frame.checkChangesOnClose;
    if (doIt && "closed".equals(prop) && Boolean.TRUE.equals(newstate)) {

      System.out.println("-----Graph_InternalFrame.vetoableChange.closed");
      
      
      JDesktopPane desktop = SelroTiaProps.Instance().getDesktopPane();
      JComponent parent = (desktop != null ? desktop : frame);
      
      // A null controller gives the detector a null graph with default 0. A result of 500 switches
      // the dialog to the process-model texts below.
      int type = SelroTiaUtil.detectGraphTypeFromGraph(frame.controller != null ? frame.controller.getGraph() : null, 0);
      
      
      // only for changes
      if (!SelroTia_Version_Mgr.Instance().isReadOnly() && frame.controller.isModified()) {
        String gname = frame.getGraphName();
        
        String title = SelroTiaUtil.Instance().getProzessTitle(gname, null);
        
        
        // pruefen ob dieses Dokument iconifiziert wurde
        if (frame.isIcon()) {
          // A vetoed de-iconify is swallowed, so the prompt still appears even if the frame stays
          // iconified.
          try { 
            frame.setIcon(false);
          }
          catch (PropertyVetoException pve) {
            // ignore
          }
        }
        
        
        
        String msg1 = SelroTiaMsg.Instance().Get("&Prozess_schliessen");
        String msg2 = title;
        String msg3 = SelroTiaMsg.Instance().Get("&Aenderungen_wurden_nicht_gespeichert");
        String msg4 = SelroTiaMsg.Instance().Get("&Prozess_jetzt_speichern?");

        // The dialog shows four lines in this order: close action, document title, not-saved
        // notice, save question. The model branch rebuilds the same four.
        String[] messages = new String[] {msg1, msg2, msg3, msg4};
        
        if (type == 500) {
          title = SelroTiaUtil.Instance().getProzessmodellTitle(gname, null);
          
          msg1 = SelroTiaMsg.Instance().Get("&Prozessmodell_schliessen");
          msg2 = title;
          msg3 = SelroTiaMsg.Instance().Get("&Aenderungen_wurden_nicht_gespeichert");
          msg4 = SelroTiaMsg.Instance().Get("&Prozessmodell_jetzt_speichern?");
          
          messages = new String[] {msg1, msg2, msg3, msg4};
        }
        
        
        // Cancel vetoes the close. No discards changes, clears the export cache and lets
        // the frame close. Any other result saves, and a failed save vetoes.
        int result = MessageBoxes.showConfirmDialog(parent, null, null, JOptionPane.WARNING_MESSAGE, messages);
        
      
        //**************************************************************************************  
        //*** close
        
        if (result == JOptionPane.CANCEL_OPTION) {
          System.out.println("-----GraphFrame.GraphFrame.CANCEL_OPTION");
          // Throwing the veto is the only way to keep the frame open, because the close has not
          // happened yet.
          throw new PropertyVetoException("user_canceled_close", pce);
        }
  
        
        if (result == JOptionPane.NO_OPTION) {
          System.out.println("-----GraphFrame.GraphFrame.NO_OPTION");
          
          GraphPane gp = frame.getGraphPane();
          if (gp != null) { 
            // Changes are dropped on the pane before returning. The export cache entry, keyed by
            // the graph name, is cleared as well, so no stale export survives the close.
            gp.discardChanges();
          }
          
          GraphExportUtil.Instance().clearFileCache(gname);
          return;  // leave closing
        }
        
        
        //**************************************************************************************  
        //*** store
        
        boolean store = frame.handler.save(false);
        System.out.println("-----GraphFrame.GraphFrame.YES_OPTION save=" + store);
        if (!store) {
          throw new PropertyVetoException("closed", pce);
        }
        
      }
    }
    else
    if ("selected".equals(prop)) {
      // A value that cannot be converted to a Boolean yields null, and null leaves the handler's
      // selection state untouched.
      Boolean selected = BooleanUtil.toBoolean(newstate, (Boolean)null);
      if (selected != null) {
        boolean select = selected.booleanValue();
        frame.handler.setFrameSelected(frame.frameKey, select);
      }
    }
  }
}
