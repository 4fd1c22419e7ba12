/*
 * Swing action that hides its DisplayStyle owner and asks the owner's listener to show a popup
 * menu where the owner was. On each non-null event it reads the owner's component and selection
 * text, converts the owner's origin into that component's coordinates, hides the owner, and feeds
 * the shared tool tip manager a synthetic mouse press. Only if the owner has a listener does it
 * then dispatch a "show_popupmenu" event map that carries the point and the text.
 */
package selrotia.util;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import core.util.EventSupport;

public class ChainPopupAction extends AbstractAction {
  
  final DisplayStyle owner;
  
  
  public ChainPopupAction(DisplayStyle selector) {
    
    super();
    owner = selector;
  }
  
  
  @Override
  public void actionPerformed(ActionEvent ev) {
    
    if (ev == null) {
      return;
    }
    
    System.out.println("press_f2_for_focusA");
    
    DisplayStyle selector = owner;
    
    JComponent parentc = selector.getComponent();
    
    String s_selidx = selector.getSelectionText();
    
    Point p = SwingUtilities.convertPoint(selector, 0, 0, parentc);
    
    selector.setVisible(false);
    
    // pass a synthetic mouse event to the tool tip manager
    MouseEvent ttev = new MouseEvent(parentc, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 0, 0, 1, false);
    ToolTipManager.sharedInstance().mousePressed(ttev);
    
    if (owner.listener != null) {
      
      // The receiver reads the point from key PT and the selection text from key TIPTEXT2.
      Map xmap = EventSupport.createEventMap(this, "show_popupmenu");
      xmap.put("PT", p);
      xmap.put("TIPTEXT2", s_selidx);
      
      owner.listener.dispatch("show_popupmenu", (Object) xmap);
    }
  }
}
