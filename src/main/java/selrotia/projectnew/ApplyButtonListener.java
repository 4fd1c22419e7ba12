package selrotia.projectnew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Apply: closes the dialog with 0 once the input is valid and confirmed; else it stays open.
 */
class ApplyButtonListener implements ActionListener
  {
  final NewProjectPanel panel;

  ApplyButtonListener(NewProjectPanel panel)
    {
    this.panel = panel;
    }

  @Override
  public void actionPerformed(ActionEvent e)
    {
    if (panel.validateAndConfirm())
      panel.optionPane.setValue(0);
    }
  }
