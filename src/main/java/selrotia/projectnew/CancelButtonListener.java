/*
 * Closes the new-project dialog by setting the shared option pane's value to CANCEL_OPTION, which
 * the pane reports to its caller; no input is checked.
 */
package selrotia.projectnew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Cancel: closes the dialog without creating a project.
 */
class CancelButtonListener implements ActionListener
  {
  final NewProjectPanel panel;

  CancelButtonListener(NewProjectPanel panel)
    {
    this.panel = panel;
    }

  @Override
  public void actionPerformed(ActionEvent e)
    {
    panel.optionPane.setValue(JOptionPane.CANCEL_OPTION);
    }
  }
