package ts.gui;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Another name of OptionPaneLabels, and a listener that makes an option pane's dialog resizable.
 */
public class OptionPaneSupport extends OptionPaneLabels
{
  protected OptionPaneSupport()
  {
  }

  public static void setText(String button, String text)
  { setLabel(button, text);
  }

  public static void resetTexts()
  { reset();
  }

  public static void restoreTexts()
  { reset();
  }

  /**
   * Adds to comp a listener that makes the dialog showing comp resizable; the caller removes it
   * after the dialog.
   */
  public static HierarchyListener addResizeListener(JComponent comp)
  { HierarchyListener listener = new HierarchyListener()
    { @Override
      public void hierarchyChanged(HierarchyEvent e)
      { Window window = SwingUtilities.getWindowAncestor(comp);
        if (window instanceof Dialog && !((Dialog) window).isResizable()) ((Dialog) window).setResizable(true);
      }
    };
    comp.addHierarchyListener(listener);
    return listener;
  }
}
