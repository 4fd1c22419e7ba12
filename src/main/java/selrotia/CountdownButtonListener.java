/*
 * On each timer tick, counts a button down and shows the remaining count as disabled text. Once
 * the count drops below zero, it restores the original text, re-enables the button and stops the
 * timer.
 */
package selrotia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

import ts.gui.TsTimer;

class CountdownButtonListener implements ActionListener {

  final DemoVersionWindow __outerThis;

  /**
   * A one-element array lets the count be changed here and shared with the creator. A start of 3
   * shows 2, 1 and 0, then the button is restored on the fourth tick.
   */
  final int[] remainingSeconds;
  final AbstractButton    button;
  final String            originalButtonText;
  final TsTimer timer;

  CountdownButtonListener(DemoVersionWindow __outerThis,
      int[] remainingSeconds, AbstractButton button,
      String originalButtonText, TsTimer timer) {

    this.__outerThis = __outerThis;

    this.remainingSeconds = remainingSeconds;
    this.button = button;
    this.originalButtonText = originalButtonText;
    this.timer = timer;
  };

  @Override
  public void actionPerformed(ActionEvent e) {

    --remainingSeconds[0];

    if (remainingSeconds[0] < 0) {
      // Countdown finished
      button.setText(originalButtonText);
      button.setEnabled(true);
      button.repaint();

      timer.stop();
    } else {
      // Update button text
      button.setText("" + remainingSeconds[0]);
      button.setEnabled(false);
    }
  }
}
