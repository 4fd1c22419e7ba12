/*
 * Inherits the button text setters; addButtonTextListener makes the dialog showing a component
 * resizable and returns the listener.
 */
package ts.gui;

import java.awt.event.HierarchyListener;

import javax.swing.JComponent;

/**
 * Another name of OptionPaneLabels.
 */
public class OptionPaneTexts extends OptionPaneText
{
  private OptionPaneTexts()
  {
  }

  public static HierarchyListener addButtonTextListener(JComponent comp)
  { return OptionPaneSupport.addResizeListener(comp);
  }
}
