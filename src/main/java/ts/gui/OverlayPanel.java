/*
 * Stacks its children on top of each other and turns off optimized drawing, so overlapping
 * children repaint together.
 */
package ts.gui;

import javax.swing.JPanel;
import javax.swing.OverlayLayout;

public class OverlayPanel extends JPanel
{
  public OverlayPanel()
  { super();
    setLayout(new OverlayLayout(this));
  }

  @Override
  public boolean isOptimizedDrawingEnabled()
  { return false;
  }

}
