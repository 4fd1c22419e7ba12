package selrotia.diag.catedittable;

import javax.swing.JLabel;

/**
 * Label einer Zelle, das neben dem angezeigten Text den Zelltext selbst haelt (als Tooltip).
 */
class TextLabel extends JLabel {

  /** Der Text der Zelle, wie er gespeichert ist. */
  String text;

  @Override
  public String getToolTipText() {
    return text;
  }

}
