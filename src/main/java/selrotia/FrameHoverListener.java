/*
 * Gives focus to the main frame's window each time the mouse pointer enters a component this
 * listener is registered on.
 */
package selrotia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ts.gui.FocusHelper;

class FrameHoverListener extends MouseAdapter {
  // instances
  final private Main_Frame frame;

  FrameHoverListener(Main_Frame inFrame) {
    frame = inFrame;
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    FocusHelper.focus(frame.frameWindow);
  }
}
